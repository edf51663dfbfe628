package com.nortatra.foretee.dealsFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.nortatra.foretee.R;
import com.squareup.picasso.Picasso;

/**
 * Plays the video file or URL of the "videoFile" extra with the standard media controls. The
 * "thumbnail" extra, when given, and a spinner show until the video is ready to start.
 */
public class PlayVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    private AppCompatImageView img_thumbnail;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        videoView = findViewById(R.id.video_view_play);
        img_thumbnail = findViewById(R.id.img_play_thumbnail);
        progressBar = findViewById(R.id.progress_play_video);
        AppCompatImageView btn_back = findViewById(R.id.btn_back_play_video);
        btn_back.bringToFront();
        btn_back.setOnClickListener(v -> finish());

        String videoFile = null, thumbnail = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            videoFile = getIntent().getExtras().getString("videoFile");
            thumbnail = getIntent().getExtras().getString("thumbnail");
        }

        if (thumbnail != null && thumbnail.length() > 0) {
            try {
                Picasso.get().load(thumbnail).into(img_thumbnail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (videoFile == null || videoFile.length() == 0) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The thumbnail and spinner give way once the video can start.
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            img_thumbnail.setVisibility(View.GONE);
            videoView.start();
        });
        // Returning false lets the VideoView show its own "Can't play this video" message.
        videoView.setOnErrorListener((mp, what, extra) -> {
            progressBar.setVisibility(View.GONE);
            return false;
        });
        videoView.setVideoPath(videoFile);
    }
}
