/*
 * A ViewPager whose height follows its first child instead of the height its parent offers.
 */
package com.nortatra.foretee.padPeopleSearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // size the pager to the height of its first child
        try {
            // The child at index 0 is measured with unspecified height to get its natural height,
            // which then becomes an exact height spec. For example, a child 300px tall makes the
            // pager exactly 300px. With no child, or on an exception, the incoming height spec is
            // kept.
            View child = getChildAt(0);
            if (child!=null) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
