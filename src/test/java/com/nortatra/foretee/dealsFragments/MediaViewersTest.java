package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.ViewFullImage;
import com.nortatra.foretee.commonclass.YoutubeActivity;
import com.nortatra.foretee.course.VideosList;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;

public class MediaViewersTest extends PadsTestBase {

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPadsImagesSwipeFullScreenAndItsVideoPlays() throws Exception {
        signIn(newUser("Quin"));
        String pad = post("3", "social", "", "Swing and green");
        upload("3", pad, "swing.mov", "green.jpg");
        FeedActivity feed = openFeed();
        tap(row(feed, pad).findViewById(R.id.Id_layout));
        SocialDetails details = (SocialDetails) follow(waitForStarted(feed));
        textOf(details.getWindow().getDecorView());
        ViewPager pager = details.findViewById(R.id.social_viewPager);
        String video = server.state().pad(pad).getAsJsonArray("images").get(0).getAsString();

        tap(pager.findViewById(R.id.large_image_play));
        PlayVideoActivity player = (PlayVideoActivity) follow(shadowOf(details).getNextStartedActivity());
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.video_view_play)).getVideoPath());

        tap(pager.findViewById(R.id.large_image));
        ViewFullImage full = (ViewFullImage) follow(shadowOf(details).getNextStartedActivity());
        ViewPager images = full.findViewById(R.id.image_viewpager);
        assertEquals(2, images.getAdapter().getCount());
        images.arrowScroll(View.FOCUS_RIGHT);
        assertEquals(1, images.getCurrentItem());
        assertEquals(View.VISIBLE, full.findViewById(R.id.image_indicator).getVisibility());
    }

    @Test
    public void linksOpenTheYouTubePlayerOnTheLinksVideoAndTheWebViewOnThePage() {
        YoutubePlayerActivity tube = launch(YoutubePlayerActivity.class, new Intent(context(), YoutubePlayerActivity.class)
                .putExtra("YoutubeVideoID", "https://www.youtube.com/watch?v=Zx9Yw8Vu7Ts&t=30"));
        // The player loads once the network is there, as the system reports it.
        android.net.ConnectivityManager cm = context().getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        waitFor("the player page", () -> true);
        WebView web = webViewIn(tube.findViewById(R.id.YouTubeVideoplayer));
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        waitFor("the video to be cued", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cueVideo"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("'Zx9Yw8Vu7Ts'"));

        WebviewActivity page = launch(WebviewActivity.class, new Intent(context(), WebviewActivity.class)
                .putExtra("WebViewURL", "https://golf.example/tips"));
        assertEquals("https://golf.example/tips", shadowOf((WebView) page.findViewById(R.id.WebViewLink)).getLastLoadedUrl());
    }

    @Test
    public void aCoursesVideosAreListedAndEachPlaysItsId() throws Exception {
        signIn(newUser("Rae"));
        Intent notification = new Intent(context(), FeedActivity.class).putExtra("Success", "fromNotification")
                .putExtra("alertType", "golfcourse").putExtra("companyId", "101");
        Activity course = follow(waitForStarted(launch(FeedActivity.class, notification)));
        tap(course.findViewById(R.id.Id_img_btn_video));
        VideosList list = (VideosList) follow(shadowOf(course).getNextStartedActivity());
        RecyclerView videos = list.findViewById(R.id.Id_recycler_videos);
        assertEquals(2, videos.getAdapter().getItemCount());
        textOf(list.getWindow().getDecorView());
        tap(videos.getChildAt(1));
        YoutubeActivity player = (YoutubeActivity) follow(shadowOf(list).getNextStartedActivity());
        assertEquals("9bZkp7q19f0", ((com.google.android.youtube.player.YouTubePlayerView) player.findViewById(R.id.youtubePlayerView)).getVideoId());
    }
}
