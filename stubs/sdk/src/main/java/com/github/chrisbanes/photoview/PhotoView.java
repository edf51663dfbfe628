package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.album.widget.photoview.AttacherImageView;
import com.yanzhenjie.album.widget.photoview.PhotoViewAttacher;

/**
 * Stand-in for chrisbanes PhotoView, which no registry serves: a zoomable image view that hands the
 * pinch, double-tap and fling work to the PhotoView copy shipped inside the Album library.
 */
public class PhotoView extends AttacherImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttacher(new PhotoViewAttacher(this));
    }
}
