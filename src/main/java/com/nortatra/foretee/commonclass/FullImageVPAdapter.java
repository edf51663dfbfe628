/*
 * Pages through full-screen zoomable images, one per URL in images, loading each with Picasso into
 * a PhotoView. The thumbnail list is indexed in parallel with images. For a URL containing ".mov",
 * the page shows that thumbnail instead, plus a play button that starts PlayVideoActivity with the
 * URL in the "videoFile" extra. empty_image is a drawable resource shown as the loading
 * placeholder.
 */
package com.nortatra.foretee.commonclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.PlayVideoActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FullImageVPAdapter extends PagerAdapter {
    private Activity activity;
    private List<String> images, thumbnail;
    private int empty_image;
    private LayoutInflater layoutInflater;

    FullImageVPAdapter(Activity activity, List<String> images, List<String> thumbnail, int empty_image) {
        this.activity = activity;
        this.images = images;
        this.thumbnail = thumbnail;
        this.empty_image = empty_image;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * images must be non-null here, even though instantiateItem tolerates null.
     */
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.full_image_layout, container, false);
        PhotoView full_image = view.findViewById(R.id.full_image);
        AppCompatImageView large_image_play = view.findViewById(R.id.large_image_play);
        if (images != null && images.size() > 0) {
            // -1 marks the absence of a placeholder resource, so the image is loaded with no
            // placeholder first.
            if (empty_image == -1) {
                try {
                    Picasso.get().load(images.get(position)).into(full_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any exception from resolving the placeholder drawable or starting the load is caught
            // and printed, so the page is still added. Picasso cancels an earlier request for the
            // same target, so this load supersedes the one above.
            try {
                Picasso.get().load(images.get(position))
                        .placeholder(activity.getResources()
                                .getDrawable(empty_image))
                        .into(full_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (images.get(position).contains(".mov")) {
                // A non-empty thumbnail list must have an entry at position, or get throws. When
                // it does, the thumbnail load replaces the video URL load on the same view.
                if (thumbnail.size() > 0 && thumbnail.get(position) != null && thumbnail.get(position).length() > 0) {
                    try {
                        Picasso.get().load((thumbnail.get(position)))
                                .placeholder(activity.getResources()
                                        .getDrawable(empty_image))
                                .into(full_image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                large_image_play.setVisibility(View.VISIBLE);
                large_image_play.bringToFront();
                // The lambda captures position, so each page's button plays its own URL.
                large_image_play.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, PlayVideoActivity.class);
                    intent.putExtra("videoFile", images.get(position));
                    activity.startActivity(intent);
                });
            } else {
                large_image_play.setVisibility(View.GONE);
            }
        }
        container.addView(view);
        return view;
    }

    /**
     * Each page's key object is its root view, which isViewFromObject compares by identity.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
