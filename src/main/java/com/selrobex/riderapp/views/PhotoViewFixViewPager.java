package com.selrobex.riderapp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of zoomable photos. A pinch on a PhotoView can make ViewPager's intercept throw
 * IllegalArgumentException (pointer index out of range); the event is then not intercepted.
 */
public class PhotoViewFixViewPager extends ViewPager {

    public PhotoViewFixViewPager(Context context) {
        super(context);
    }

    public PhotoViewFixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
