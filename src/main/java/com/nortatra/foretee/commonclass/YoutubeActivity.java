/*
 * Plays one YouTube video whose id comes from the "video_id" extra, using the YouTube Android
 * Player API. The activity extends YouTubeBaseActivity because the player view is used inside it.
 * The header is fixed to "Videos" and the back arrow finishes the screen. If the extra is absent,
 * the player is never initialized.
 */
package com.nortatra.foretee.commonclass;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeActivity extends YouTubeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        new Commonclass(this).statusbarForWhiteScreen();

        AppCompatImageView img_arrow_back=(AppCompatImageView)findViewById(R.id.arrow_back);
        img_arrow_back.setOnClickListener(view -> finish());
        AppCompatTextView txt_add=(AppCompatTextView) findViewById(R.id.header);
        txt_add.setText("Videos");
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        if (getIntent().getExtras()!=null && getIntent().getExtras().getString("video_id")!=null)
            playVideo(getIntent().getExtras().getString("video_id"), youTubePlayerView);

    }

    /**
     * Initializes the view with the API key from resources, and loads the video only in the
     * success callback, once a player exists. A failed initialization is ignored, so the view
     * stays empty.
     */
    public void playVideo(String videoId, YouTubePlayerView youTubePlayerView) {
        youTubePlayerView.initialize(getResources().getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

}
