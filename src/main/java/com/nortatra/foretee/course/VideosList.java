/*
 * Shows the video URLs passed in the video_list extra as a vertical list through VideosAdapter,
 * under a toolbar titled Videos whose back arrow closes the screen.
 */
package com.nortatra.foretee.course;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;

import java.util.ArrayList;

public class VideosList extends AppCompatActivity {
    RecyclerView recyclerView_videos;
    private ArrayList<String> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_list);
        new Commonclass(this).statusbarForWhiteScreen();

        declareToolbare();
        // Must run before the adapter is built. With no extra, videos stays the empty list and no
        // adapter is set, so the list stays blank.
        getValues();
        recyclerView_videos = findViewById(R.id.Id_recycler_videos);
        recyclerView_videos.setLayoutManager(new LinearLayoutManager(this));

        if (videos != null && videos.size() > 0) {
            VideosAdapter adapter = new VideosAdapter(this, videos);
            recyclerView_videos.setAdapter(adapter);
        }

    }

    private void getValues() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getSerializableExtra("video_list") != null) {
                // The extra must be an ArrayList or this cast throws ClassCastException; element
                // types are only checked when the adapter reads them.
                videos = (ArrayList<String>) getIntent().getSerializableExtra("video_list");
            }
        }
    }

    private void declareToolbare() {
        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(view -> finish());
        AppCompatTextView header = findViewById(R.id.header);
        header.setText("Videos");
    }
}
