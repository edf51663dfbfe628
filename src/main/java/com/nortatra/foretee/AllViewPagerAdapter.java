/*
 * Shows one image page per URL in a ViewPager. instantiateItem inflates a page, loads its URL
 * through Picasso with the placeholder, wires a tap to the full-screen viewer and adds the page to
 * the container. It returns the page view itself as the page's key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. The URL list is
 * copied once in the constructor, so later changes to the caller's list never reach the pager.
 */
package com.nortatra.foretee;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.nortatra.foretee.commonclass.ViewFullImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager of the store and course detail screens: one page per image URL. An empty URL shows
 * the placeholder, which is the course picture when from is "course" and the store picture
 * otherwise. A tap on an image opens ViewFullImage on the whole list at that page.
 */
public class AllViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<String> images;
    private int placeholder;

    public AllViewPagerAdapter(Activity activity, List<String> images, String from) {
        this.activity = activity;
        // A private ArrayList copy keeps getCount stable against changes to the caller's list and
        // can be handed straight to putStringArrayListExtra.
        this.images = new ArrayList<>(images);
        this.placeholder = "course".equals(from) ? R.drawable.golf_course_def : R.drawable.ic_stores_default_imglist;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.new_all_view_pager_img_list, container, false);
        AppCompatImageView imageView = view.findViewById(R.id.large_image);
        AppCompatImageView playView = view.findViewById(R.id.large_image_play);
        // This adapter only shows still images, so the play overlay is hidden; the null check
        // allows a layout without it.
        if (playView != null)
            playView.setVisibility(View.GONE);

        String url = images.get(position);
        // Placeholder pages get no click listener, so only pages with a URL open the full-screen
        // viewer.
        if (url == null || url.length() == 0) {
            imageView.setImageResource(placeholder);
        } else {
            // If building the Picasso request throws, the page falls back to the placeholder
            // instead of staying blank.
            try {
                Picasso.get().load(url).placeholder(placeholder).fit().centerCrop().into(imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
                imageView.setImageResource(placeholder);
            }
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ViewFullImage.class);
                intent.putStringArrayListExtra("image_list", images);
                intent.putStringArrayListExtra("thumbnail", new ArrayList<>());
                intent.putExtra("empty_image", placeholder);
                // The viewer gets the whole list and opens at the tapped page, for example at
                // index 2 of 4; its thumbnail list is sent empty.
                intent.putExtra("position", position);
                activity.startActivity(intent);
            });
        }
        // The page must be added to the container here, and the same view is returned so it can be
        // matched and removed later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
