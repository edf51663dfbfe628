/*
 * Supplies the pages of a media carousel. Each page inflates a layout holding a large image and a
 * play overlay, loads its URL with Picasso, and opens a viewer when tapped. Entries whose URL
 * contains ".mov" show the thumbnail from the parallel thumbnail list, make the overlay visible,
 * and start PlayVideoActivity from it. Taps on the image open ViewFullImage with the whole list
 * and the tapped position. Without the gallery flag, only the first entry is paged.
 */
package com.nortatra.foretee.dealsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.ViewFullImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DealsViewpagerAdapter extends PagerAdapter {

    private Activity context;
    /**
     * Media URLs and their thumbnails, read by the same position. Thumbnails are used only for
     * .mov entries and for the viewer.
     */
    private ArrayList<String> imagess, thumbnail1;
    private LayoutInflater layoutInflater;
    private Drawable emptyImg;
    /**
     * Resource id forwarded to ViewFullImage as empty_image. emptyImg is the drawable Picasso
     * shows while loading.
     */
    private int placeholder;
    /**
     * When false, getCount reports a single page no matter what the list holds.
     */
    private Boolean isGallery;

    DealsViewpagerAdapter(Activity context, Drawable emptyImg, ArrayList<String> images, Boolean imgList, int _placeholder, ArrayList<String> thumbImgs) {
        this.context = context;
        this.imagess = images;
        this.isGallery = imgList;
        this.emptyImg = emptyImg;
        this.placeholder = _placeholder;
        this.thumbnail1 = thumbImgs;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (!isGallery)
            return 1;
        else
            return imagess.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, because it is added to the container at the end of the
        // method.
        View view = layoutInflater.inflate(R.layout.new_all_view_pager_img_list, null);
        AppCompatImageView imageView = view.findViewById(R.id.large_image);
        AppCompatImageView imageView1 = view.findViewById(R.id.large_image_play);

        // Screen width in pixels from getScreenResolution.
        int i = getScreenResolution(context);

        if (imagess != null) {
            if (imagess.size() > 0) {
                // A null entry gets no image and no listeners, but the inflated page is still
                // added.
                if (imagess.get(position) != null) {

                    try {
                        // The first image name must have a number between its first underscore and
                        // the dot. For "img_300.jpg" on a 1080-pixel-wide screen, it=300 and
                        // p=(1080-32)*300/600=524. The image is loaded first, so a name without
                        // that pattern only throws after the load has been started.
                        if (position == 0) {
                            Picasso.get().load(imagess.get(position)).placeholder(emptyImg).fit().centerCrop().into(imageView);
                            String string[]=imagess.get(position).split("_");
                            String t=string[1];

                            String final_string[]=t.split(Pattern.quote("."));



                            int it=Integer.valueOf(final_string[0]);
                            int p=(i-(16+16));
                            p=p*it;
                            p=p/600;

                        }else
                            Picasso.get().load(imagess.get(position)).placeholder(emptyImg).fit().centerCrop().into(imageView);


                    } catch (Exception ex) {
                        // Failures while loading or while parsing the name are printed, and the
                        // page is still built.
                        ex.printStackTrace();
                    }

                    // An empty URL skips the video check and only gets the tap-to-view listener.
                    if (imagess.get(position).length() > 0) {

                        if (imagess.get(position).contains(".mov")) {
                            // For a video, the thumbnail at the same position is loaded with a
                            // video placeholder. With no thumbnails at all, the empty drawable is
                            // used instead.
                            if (thumbnail1.size() > 0 && thumbnail1.get(position) != null) {
                                int p=(i-(16+16));
                                p=p*600;
                                p=p/600;
                                try {
                                    Picasso.get().load(thumbnail1.get(position)).placeholder(R.drawable.socialpost_video_one).fit().centerCrop().into(imageView);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                int p=(i-(16+16));
                                p=p*600;
                                p=p/600;
                                try {
                                    Picasso.get().load(String.valueOf(emptyImg)).placeholder(emptyImg).fit().into(imageView);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // The play overlay is shown on top of the image. The overlay starts
                            // playback, and the image opens the full viewer.
                            if (imageView1 != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView1.setVisibility(View.VISIBLE);
                                imageView1.bringToFront();

                                imageView1.setOnClickListener( v-> {
                                    Intent intent = new Intent(context, PlayVideoActivity.class);
                                    intent.putExtra("videoFile", imagess.get(position));
                                    // A position beyond the end of the thumbnail list sends a null
                                    // thumbnail.
                                    intent.putExtra("thumbnail", position < thumbnail1.size() ? thumbnail1.get(position) : null);
                                    context.startActivity(intent);
                                });

                                imageView.setOnClickListener(v -> {
                                    Intent intent = new Intent(context, ViewFullImage.class);
                                    // The whole list and the tapped position are sent so the
                                    // viewer opens at that entry.
                                    intent.putStringArrayListExtra("image_list", imagess);
                                    intent.putStringArrayListExtra("thumbnail", thumbnail1);
                                    intent.putExtra("empty_image", placeholder);
                                    intent.putExtra("position", position);
                                    context.startActivity(intent);
                                });
                            }
                        } else {
                            imageView.setOnClickListener( v-> {
                                Intent intent = new Intent(context, ViewFullImage.class);
                                intent.putStringArrayListExtra("image_list", imagess);
                                intent.putStringArrayListExtra("thumbnail", thumbnail1);
                                intent.putExtra("empty_image", placeholder);
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                            });
                        }
                    } else {
                        imageView.setOnClickListener(v -> {
                            Intent intent = new Intent(context, ViewFullImage.class);
                            intent.putStringArrayListExtra("image_list", imagess);
                            intent.putStringArrayListExtra("thumbnail", thumbnail1);
                            intent.putExtra("empty_image", placeholder);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        });
                    }
                }
            } else {
                // An empty list gets the empty drawable and no tap listener.
                int p=(i-(16+16));
                p=p*600;
                p=p/600;
                try {
                    Picasso.get().load(String.valueOf(emptyImg)).placeholder(emptyImg).fit().into(imageView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // A null list is handled in the same way as an empty one.
            int p=(i-(16+16));
            p=p*600;
            p=p/600;

            try {
                Picasso.get().load(String.valueOf(emptyImg)).placeholder(emptyImg).fit().into(imageView);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The page is attached to the container here, and destroyItem detaches it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the default display's width in pixels, for example 1080 on a 1080 by 1920 screen.
     */
    private static int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width;
    }
}
