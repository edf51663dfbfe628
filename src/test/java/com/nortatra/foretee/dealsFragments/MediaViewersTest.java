/*
 * Covers three media paths. First, a social pad with a video and an image opens a details screen
 * whose pager plays the video in a VideoView at the pad's first media URL, and opens the media
 * full screen as two swipeable pages. Second, YoutubePlayerActivity cues the video id taken from a
 * watch link once the network callbacks report a connection and the player bridge reports ready;
 * WebviewActivity is also checked to load its URL. Third, a golf course notification opens the
 * course, whose video list has two entries, and the second plays in YoutubeActivity.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;

public class MediaViewersTest extends PadsTestBase {

    @Test
    public void aPadsVideoPlaysAndItsImagesSwipeFullScreen() throws Exception {
        signIn(newUser("Quin"));
        String pad = post("3", "social", "Swing and green");
        // Upload order puts the video first, which is why images[0] is the path expected in the
        // VideoView.
        upload("3", pad, "swing.mov", "green.jpg");
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_layout);
        Activity details = follow(waitForStarted(feed));
        textOf(details.getWindow().getDecorView());
        ViewPager pager = details.findViewById(R.id.social_viewPager);
        // The play overlay is looked up within the pager's current page.
        tap(pager.findViewById(R.id.large_image_play));
        Activity player = follow(shadowOf(details).getNextStartedActivity());
        assertEquals(server.state().pad(pad).getAsJsonArray("images").get(0).getAsString(),
                shadowOf((VideoView) player.findViewById(R.id.video_view_play)).getVideoPath());

        tap(pager.findViewById(R.id.large_image));
        Activity full = follow(shadowOf(details).getNextStartedActivity());
        ViewPager images = full.findViewById(R.id.image_viewpager);
        // Two pages, one for each uploaded file, the video included.
        assertEquals(2, images.getAdapter().getCount());
        // arrowScroll to the right moves one page, from 0 to 1.
        images.arrowScroll(View.FOCUS_RIGHT);
        assertEquals(1, images.getCurrentItem());
    }

    /**
     * Searches depth-first for the first WebView under a view, checking children before the view
     * itself. Returns null if there is none. Recursion ends at views that are not ViewGroups.
     */
    static WebView webViewIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void theYouTubePlayerCuesTheLinksVideoAndTheWebViewLoadsThePage() {
        Activity tube = launch(YoutubePlayerActivity.class, new Intent(context(), YoutubePlayerActivity.class)
                .putExtra("YoutubeVideoID", "https://www.youtube.com/watch?v=Zx9Yw8Vu7Ts&t=30"));
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Invokes every registered network callback as if a network had come up, since nothing in
        // the test environment does so on its own.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        WebView web = webViewIn(tube.findViewById(R.id.YouTubeVideoplayer));
        // The bridge is registered as a JavaScript interface once the player's page is set up, so
        // its presence marks that point.
        waitFor("the player page", () -> shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") != null);
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        // Only the id from the link's v parameter is expected in the cue call; the t=30 part is
        // not part of the id.
        waitFor("the video to be cued", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cueVideo('Zx9Yw8Vu7Ts'"));

        Activity page = launch(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("WebViewURL", "https://golf.example/tips"));
        assertEquals("https://golf.example/tips", shadowOf((WebView) page.findViewById(R.id.WebViewLink)).getLastLoadedUrl());
    }

    @Test
    public void aCoursesVideosAreListedAndEachPlaysItsId() throws Exception {
        signIn(newUser("Rae"));
        // The notification-style launch for golfcourse 101 routes straight to the course screen.
        Activity course = follow(waitForStarted(launch(FeedActivity.class, new Intent(context(), FeedActivity.class)
                .putExtra("Success", "fromNotification").putExtra("alertType", "golfcourse").putExtra("companyId", "101"))));
        tap(course.findViewById(R.id.Id_img_btn_video));
        Activity list = follow(shadowOf(course).getNextStartedActivity());
        RecyclerView videos = list.findViewById(R.id.Id_recycler_videos);
        assertEquals(2, videos.getAdapter().getItemCount());
        tap(row(videos, 1));
        Activity player = follow(shadowOf(list).getNextStartedActivity());
        assertTrue(player instanceof com.nortatra.foretee.commonclass.YoutubeActivity);
        // The second row's video id is the one expected in the player.
        assertEquals("9bZkp7q19f0", ((YouTubePlayerView) player.findViewById(R.id.youtubePlayerView)).getVideoId());
    }
}
