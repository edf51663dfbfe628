/*
 * Supplies images to the Album picker through Glide, center-cropping each one and showing the
 * placeholder drawable both while loading and on error. Album files are loaded by their path
 * through the URL overload.
 */
package com.nortatra.foretee.commonclass;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nortatra.foretee.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

class MediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView view, AlbumFile albumFile) {
        load(view, albumFile.getPath());
    }

    @Override
    public void load(ImageView view, String url) {
        Glide.with(view.getContext())
                .load(url)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(view);
    }
}
