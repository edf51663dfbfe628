/*
 * A ViewPager that sizes its height to its tallest child instead of filling the height it is
 * given. For example, with pages measuring 300 and 450 pixels, the pager becomes 450 pixels high.
 */
package com.nortatra.foretee.dealsFragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {
    private int mCurrentPagePosition = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super call lays out and measures the pager's children before their heights are
        // read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;

        // the pager takes the measured height of its tallest child
        for(int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height, not one clipped by
            // the parent.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec (0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > height) height = h;
        }

        // The second super call fixes the pager at the largest height found. With no children, the
        // height is 0.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

    public void reMeasureCurrentPage(int position) {
        mCurrentPagePosition = position;
        // requestLayout schedules a new measure pass, so onMeasure runs again.
        requestLayout();
    }

}
