/*
 * Plays a YouTube video whose link arrives in the "YoutubeVideoID" extra. onCreate runs three
 * steps, and their order matters. DeclareView binds the views, registers the player view as a
 * lifecycle observer and reads the extra. GetYoutubeVideoID then runs a regex over that string to
 * pull out the bare video id. Finally initialYoutubePlayer adds a listener that cues that id once
 * the player reports it is ready. The back arrow finishes the activity.
 */
package com.nortatra.foretee.dealsFragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.nortatra.foretee.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubePlayerActivity extends AppCompatActivity implements View.OnClickListener {
    AppCompatImageView backButton;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private String Youtube_ID;
    String receivedvideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        DeclareView();
        GetYoutubeVideoID();
        initialYoutubePlayer();

    }

    private void initialYoutubePlayer() {
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer initializedYouTubePlayer) {
                // cueVideo loads the video at 0 seconds without starting playback, so the user
                // presses play.
                initializedYouTubePlayer.cueVideo(Youtube_ID, 0);
            }
        });
    }

    private void GetYoutubeVideoID() {
        Youtube_ID=getYouTubeId(receivedvideoId);
    }

    private String getYouTubeId (String youTubeUrl) {
        // A lookbehind matches the text right after one of these markers: watch?v=, /videos/,
        // embed/, youtu.be/ or /v/, or their percent-encoded forms. The id then runs until the
        // first #, &, ? or newline. For example, "watch?v=abc123&t=10" gives "abc123".
        String pattern ="(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);

        // Only the first match is used. When no marker is found, the literal "error" is returned
        // and then passed to cueVideo as the id.
        if(matcher.find()){
            return matcher.group();
        } else {
            return "error";
        }
    }

    private void DeclareView() {
        backButton=(AppCompatImageView) findViewById(R.id.btn_back_youtube);
        // bringToFront keeps the back arrow drawn above the player view so it stays tappable.
        backButton.bringToFront();

        backButton.setOnClickListener(view ->
                finish());
        youTubePlayerView = findViewById(R.id.YouTubeVideoplayer);
        //bind the player view to the actvity’s lifecycle
        getLifecycle().addObserver(youTubePlayerView);
        if(getIntent()!=null){
            if(getIntent().getExtras()!=null){
                receivedvideoId=getIntent().getExtras().getString("YoutubeVideoID");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_youtube) {
            finish();
        }
    }
}
