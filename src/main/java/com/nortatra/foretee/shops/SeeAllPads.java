package com.nortatra.foretee.shops;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.ALLPads;
import com.nortatra.foretee.dealsFragments.DealsPads;
import com.nortatra.foretee.dealsFragments.VideosPads;

/**
 * "See all" pads of one course or store (CourseDetails' arrows). The "fromTag" extra is the title
 * and picks the list: "Deals" shows DealsPads, "Videos" the video feed of VideosPads, any other tag
 * ALLPads. The pad lists get "fromClass" and "courseId" as arguments, which switch them to that
 * company's pads from the API; for "News & Events" ALLPads asks for its news and events only.
 */
public class SeeAllPads extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_pads);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        String fromTag = getIntent().getStringExtra("fromTag");
        AppCompatImageView arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(view -> finish());
        AppCompatTextView header = findViewById(R.id.header);
        header.setText(fromTag);
        // Added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = "Deals".equals(fromTag) ? new DealsPads() : "Videos".equals(fromTag) ? new VideosPads() : new ALLPads();
            Bundle args = new Bundle();
            args.putString("fromClass", getIntent().getStringExtra("fromClass"));
            args.putString("courseId", getIntent().getStringExtra("courseId"));
            if ("News & Events".equals(fromTag))
                args.putString("padType", "[\"news\",\"event\"]");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.Id_see_all_container, fragment).commit();
        }
    }
}
