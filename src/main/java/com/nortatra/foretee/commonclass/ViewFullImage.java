/*
 * Full-screen image viewer that reads an image list, optional thumbnails, an int empty_image, a
 * start position and an "isFrom" tag from the launching intent, then pages through the images.
 * onCreate reads the extras first, then setAdapter builds the adapter and sets the dots
 * visibility, and only then is the adapter attached and the pager moved to the start position. The
 * indicator is linked to the pager last, once the pager has its adapter.
 */
package com.nortatra.foretee.commonclass;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.nortatra.foretee.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.yanzhenjie.album.widget.photoview.FixViewPager;

import java.util.ArrayList;

public class ViewFullImage extends AppCompatActivity {

    private DotsIndicator dotsIndicator;
    private ArrayList<String> imageList;
    /**
     * Starts as an empty list so the adapter still gets a non-null thumbnail list when no
     * "thumbnail" extra is sent.
     */
    private ArrayList<String> thumbnail_list = new ArrayList<>();
    private FullImageVPAdapter viewpagerAdapter;
    /**
     * Falls back to 0, the first page, when the "position" extra is absent.
     */
    private int position;
    private int empty_image;
    private String isFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_image);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        new Commonclass(this).statusbarTransparent();

        final FixViewPager viewpager = findViewById(R.id.image_viewpager);
        dotsIndicator = findViewById(R.id.image_indicator);
        AppCompatImageView btn_close = findViewById(R.id.btn_close);

        if (getIntent() != null) {
            if (getIntent().getStringArrayListExtra("image_list") != null)
                imageList = getIntent().getStringArrayListExtra("image_list");

            if (getIntent().getStringArrayListExtra("thumbnail") != null)
                thumbnail_list = getIntent().getStringArrayListExtra("thumbnail");

            if (getIntent().getExtras() != null)
                empty_image = getIntent().getIntExtra("empty_image", 0);

            if (getIntent().getExtras() != null)
                position = getIntent().getIntExtra("position", 0);

            if (getIntent().getExtras().getString("isFrom") != null)
                isFrom = getIntent().getExtras().getString("isFrom");

        }

        setAdapter();
        viewpager.setAdapter(viewpagerAdapter);
        viewpager.setCurrentItem(position);
        // Keeps every page alive: with 4 images the limit is 3, so no page is destroyed while
        // swiping.
        viewpager.setOffscreenPageLimit(imageList.size() - 1);
        dotsIndicator.setViewPager(viewpager);

        btn_close.setOnClickListener(v -> {
            finish();
        });
    }

    private void setAdapter() {
        if (imageList != null) {
            if (imageList.size() > 0) {
                // An empty list leaves viewpagerAdapter null, so the pager is given no adapter.
                viewpagerAdapter = new FullImageVPAdapter(ViewFullImage.this, imageList, thumbnail_list, empty_image);
            }
            // Dots appear only for two or more images and not from "personGallery": three images
            // from "personGallery" hide them.
            if (imageList.size() > 1 && !isFrom.equals("personGallery")) {
                dotsIndicator.setVisibility(View.VISIBLE);
            } else {
                dotsIndicator.setVisibility(View.GONE);
            }
        }
    }
}
