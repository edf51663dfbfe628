package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.comments.CommentsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RowActionsTest extends PadsTestBase {

    private static boolean liked(String pad, String userId) throws java.io.IOException {
        return call("app/pad/detail", userId, "pad_id", pad).getAsJsonObject("data").get("liked").getAsInt() == 1;
    }

    @Test
    public void aRowIsLikedBookmarkedSharedAndOpensItsComments() throws Exception {
        String me = newUser("Max");
        signIn(me);
        String pad = post("3", "social", "", "Sunset nine holes");
        FeedActivity feed = openFeed();
        TextView like = row(feed, pad).findViewById(R.id.Id_like_img_list);
        tap(like);
        assertEquals("1", ((TextView) row(feed, pad).findViewById(R.id.Id_like_img_list)).getText().toString());
        waitFor("the like on the server", () -> { try { return liked(pad, me); } catch (Exception e) { throw new AssertionError(e); } });
        assertTrue(inTable("TBL_SOCIAL_PADS", pad));
        tap(row(feed, pad).findViewById(R.id.Id_like_img_list));
        assertEquals("", ((TextView) row(feed, pad).findViewById(R.id.Id_like_img_list)).getText().toString());
        waitFor("the unlike on the server", () -> { try { return !liked(pad, me); } catch (Exception e) { throw new AssertionError(e); } });

        tap(row(feed, pad).findViewById(R.id.Id_pad_imgAddFav));
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, pad));
        assertTrue(inTable("TBL_FAVOURITES", pad));
        FeedActivity again = openFeed();
        assertEquals(R.drawable.bookmark_filled_blue, shadowOf(((ImageView) row(again, pad).findViewById(R.id.Id_pad_imgAddFav)).getDrawable()).getCreatedFromResId());

        tap(row(again, pad).findViewById(R.id.Id_share_img_list));
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "pad/" + pad, share.getStringExtra(Intent.EXTRA_TEXT));
        tap(row(again, pad).findViewById(R.id.Id_comment_img_list));
        Intent comments = shadowOf(again).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertTrue(comments.getStringExtra("padDetail").contains("Sunset nine holes"));
    }

    @Test
    public void loggedOutARowAsksForALogInInsteadOfCommentsOrALike() throws Exception {
        String pad = post("3", "social", "", "Open to all");
        FeedActivity feed = openFeed();
        tap(row(feed, pad).findViewById(R.id.Id_comment_img_list));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(feed, pad).findViewById(R.id.Id_like_img_list));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(feed).getNextStartedActivity());
        assertFalse(liked(pad, "3"));
    }

    @Test
    public void linksInARowOpenTheVideoPlayerYouTubePlayerOrWebView() throws Exception {
        signIn(newUser("Ned"));
        String pad = post("3", "social", "", "See https://cdn.example/swing.mp4 and https://golf.example/tips");
        String tube = post("3", "social", "", "Watch https://golf.example/blog then https://youtu.be/abcDEF12345 now");
        upload("3", tube, "course.jpg");
        FeedActivity feed = openFeed();
        assertEquals("abcDEF12345", adapter(feed).Youtube_ID);
        TextView text = row(feed, pad).findViewById(R.id.Id_pad_txtTitle1);
        Spanned spans = (Spanned) text.getText();
        String[] expected = {PlayVideoActivity.class.getName(), WebviewActivity.class.getName()};
        FeedAllRecycAdapter.InternalURLSpan[] links = spans.getSpans(0, spans.length(), FeedAllRecycAdapter.InternalURLSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            assertEquals(expected[i], shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        }
        TextView withPlayer = row(feed, tube).findViewById(R.id.Id_pad_txtTitle);
        Spanned tubeSpans = (Spanned) withPlayer.getText();
        FeedAllRecycAdapter.InternalURLSpan[] tubeLinks = tubeSpans.getSpans(0, tubeSpans.length(), FeedAllRecycAdapter.InternalURLSpan.class);
        tubeLinks[tubeLinks.length - 1].onClick(withPlayer);
        Intent player = shadowOf(feed).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://youtu.be/abcDEF12345", player.getStringExtra("YoutubeVideoID"));
    }

    @Test
    public void theDeleteButtonRemovesTheOwnersPadAfterConfirming() throws Exception {
        String me = newUser("Oli");
        signIn(me);
        String mine = post(me, "social", "", "Delete me");
        String other = post("3", "social", "", "Stay here");
        FeedActivity feed = openFeed();
        int rows = adapter(feed).getItemCount(), at = position(feed, mine);
        int[] removedAt = {-1};
        adapter(feed).registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removedAt[0] = start;
            }
        });
        tap(row(feed, mine).findViewById(R.id.img_pad_delete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the pad to go from the server", () -> server.state().pad(mine) == null);
        assertEquals(rows - 1, adapter(feed).getItemCount());
        assertEquals(at, removedAt[0]); // the list is told of a removal, not of a change
        assertFalse(inTable("TBL_ALL_PADS", mine));
        View first = row(feed, other);
        assertEquals("Stay here", ((TextView) first.findViewById(R.id.Id_pad_txtTitle1)).getText().toString());
        assertEquals(rows - 1, list(feed).getLayoutManager().getItemCount());
    }
}
