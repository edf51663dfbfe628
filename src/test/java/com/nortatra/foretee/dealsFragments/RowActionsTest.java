/*
 * Covers the actions built into a feed row: the log-in gate for guests, like and unlike, bookmark,
 * share, opening comments, and delete with confirmation. It also covers link spans in a row's
 * text, the inline YouTube player in a row built after the load-more row, and rebinding of a
 * reused row. Tests post pads through the backend, open FeedActivity, and check the row's views,
 * started intents, backend state and local tables through PadsTestBase. The backend effects
 * complete asynchronously, so those checks go through waitFor.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RowActionsTest extends PadsTestBase {

    /**
     * The like count text of the pad's row, read after the row is laid out again.
     */
    private static String likes(FeedActivity feed, String pad) {
        return ((TextView) row(feed, pad).findViewById(R.id.Id_like_img_list)).getText().toString();
    }

    @Test
    public void aRowIsLikedBookmarkedSharedAndOpensItsCommentsWhenLoggedIn() throws Exception {
        String pad = post("3", "social", "Sunset nine holes");
        FeedActivity guest = openFeed();
        // A guest has not signed in, so the comment tap shows a dialog and starts no activity.
        tap(guest, pad, R.id.Id_comment_img_list);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the log-in prompt
        assertNull(shadowOf(guest).getNextStartedActivity());

        String me = newUser("Max");
        signIn(me);
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_like_img_list);
        // The row shows the new count right after the tap, before the backend has confirmed the
        // like.
        assertEquals("1", likes(feed, pad));
        waitFor("the like on the server", () -> liked(pad, me));
        // The like is also written into the pad's local TBL_SOCIAL_PADS record as liked = 1.
        assertEquals(1, stored("TBL_SOCIAL_PADS", pad).get("liked").getAsInt());
        tap(feed, pad, R.id.Id_like_img_list);
        // With no likes, the count text is empty rather than "0".
        assertEquals("", likes(feed, pad));
        waitFor("the unlike on the server", () -> !liked(pad, me));

        tap(feed, pad, R.id.Id_pad_imgAddFav);
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, pad));
        assertNotNull(stored("TBL_FAVOURITES", pad));
        // A second feed instance is bound from fresh data, so the filled bookmark icon does not
        // come from the tapped row.
        FeedActivity again = openFeed();
        assertEquals(R.drawable.bookmark_filled_blue, shadowOf(((ImageView) row(again, pad).findViewById(R.id.Id_pad_imgAddFav)).getDrawable()).getCreatedFromResId());
        tap(again, pad, R.id.Id_share_img_list);
        // Share starts a chooser; the real share intent is nested under EXTRA_INTENT, with the
        // backend URL plus "pad/" and the pad id as its text.
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "pad/" + pad, share.getStringExtra(Intent.EXTRA_TEXT));
        tap(again, pad, R.id.Id_comment_img_list);
        // The comment tap, now signed in, starts an activity whose padDetail extra carries the
        // pad, description included.
        assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("padDetail").contains("Sunset nine holes"));
    }

    /**
     * Clicks the link-th InternalURLSpan in the text and returns the started activity's short
     * class name plus the value of its first extra, which for these screens is the link's URL.
     */
    private static String follow(FeedActivity feed, TextView text, int link) {
        Spanned spans = (Spanned) text.getText();
        spans.getSpans(0, spans.length(), FeedAllRecycAdapter.InternalURLSpan.class)[link].onClick(text);
        Intent next = shadowOf(feed).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getExtras().get(next.getExtras().keySet().iterator().next());
    }

    @Test
    public void linksInARowOpenTheVideoPlayerWebViewOrYouTubePlayerAndTheInlinePlayerGetsTheYouTubeId() throws Exception {
        signIn(newUser("Ned"));
        String pad = post("3", "social", "See https://cdn.example/swing.mp4 and https://golf.example/tips");
        String tube = post("3", "social", "Read https://golf.example/blog then https://youtu.be/abcDEF12345 now");
        upload("3", tube, "course.jpg");
        FeedActivity feed = openFeed();
        // The adapter keeps the video id taken from the youtu.be link in Youtube_ID.
        assertEquals("abcDEF12345", adapter(feed).Youtube_ID);
        TextView text = row(feed, pad).findViewById(R.id.Id_pad_txtTitle1);
        // The first link, a video file, opens PlayVideoActivity; the second, a web page, opens
        // WebviewActivity.
        assertEquals(".dealsFragments.PlayVideoActivity https://cdn.example/swing.mp4", follow(feed, text, 0));
        assertEquals(".dealsFragments.WebviewActivity https://golf.example/tips", follow(feed, text, 1));
        // The pad with an uploaded image shows its text in Id_pad_txtTitle, where the YouTube link
        // is span 1, after the blog link.
        TextView withPlayer = row(feed, tube).findViewById(R.id.Id_pad_txtTitle);
        assertEquals(".dealsFragments.YoutubePlayerActivity https://youtu.be/abcDEF12345", follow(feed, withPlayer, 1));
    }

    @Test
    public void aPadRowBuiltAfterTheLoadMoreRowCuesItsYouTubeVideo() throws Exception {
        signIn(newUser("Una"));
        String tube = post("3", "social", "Watch https://youtu.be/abcDEF12345 now");
        upload("3", tube, "course.jpg");
        // Five newer pads fill the first page, so the YouTube pad arrives only with the next page.
        for (int i = 0; i < 5; i++) post("3", "social", "Round " + i);
        FeedActivity feed = openFeed();
        // Laying out position 5 builds the load-more row; the small scroll after it starts loading
        // the next page.
        row(list(feed), 5); // the load-more row is built
        list(feed).smoothScrollBy(0, 10);
        waitFor("the next page", () -> position(feed, tube) >= 0);
        // A row the list builds anew for the next page's pad.
        RecyclerView.ViewHolder holder = adapter(feed).createViewHolder(list(feed), adapter(feed).getItemViewType(position(feed, tube)));
        adapter(feed).bindViewHolder(holder, position(feed, tube));
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Every registered network callback is told a network is available, so code waiting on
        // connectivity goes on.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        WebView web = MediaViewersTest.webViewIn(holder.itemView.findViewById(R.id.YouTubeVideoplayer));
        waitFor("the player page", () -> shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") != null);
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        waitFor("the video to be cued", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cueVideo('abcDEF12345'"));
    }

    @Test
    public void aSalePadWithoutAPriceShowsNoneInARowThatShowedOne() throws Exception {
        signIn(newUser("Pia"));
        String priced = post("2", "forsale", "Demo putter", "company_id", "111", "price", "$40");
        String unpriced = post("2", "forsale", "Old bag", "company_id", "111");
        FeedActivity feed = openFeed();
        // Takes the holder of the priced row, whose price view is visible.
        RecyclerView.ViewHolder holder = list(feed).getChildViewHolder(row(feed, priced));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.Id_pad_price).getVisibility());
        // Binding the unpriced pad into the same holder must hide the price view rather than keep
        // the old value.
        adapter(feed).bindViewHolder(holder, position(feed, unpriced)); // the list reuses the row
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.Id_pad_price).getVisibility());
    }

    @Test
    public void theDeleteButtonRemovesThePadAfterConfirming() throws Exception {
        String me = newUser("Oli");
        signIn(me);
        String below = post(me, "social", "Keep me");
        String mine = post(me, "social", "Delete me");
        FeedActivity feed = openFeed();
        // Item count and the pad's position are taken before deleting, for comparison afterwards.
        int rows = adapter(feed).getItemCount(), at = position(feed, mine);
        // Stays -1 unless the adapter reports a removed range, in which case it holds the range's
        // start.
        int[] removedAt = {-1};
        adapter(feed).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removedAt[0] = start;
            }
        });
        // The owner's row has its own delete icon, which opens a confirmation dialog.
        tap(feed, mine, R.id.img_pad_delete);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the pad to go from the server", () -> server.state().pad(mine) == null);
        // Exactly one row is gone from the adapter.
        assertEquals(rows - 1, adapter(feed).getItemCount());
        assertEquals(at, removedAt[0]); // the list is told of a removal, not of a change
        assertNull(stored("TBL_ALL_PADS", mine));
        // The row below moved up; its like is for its own pad.
        tap(feed, below, R.id.Id_like_img_list);
        waitFor("the like of the pad below", () -> liked(below, me));
    }
}
