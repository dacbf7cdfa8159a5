package com.selrobex.riderapp.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ConstraintLayout that holds a zoomable PhotoView. A pinch can make the intercept throw
 * IllegalArgumentException (pointer index out of range); the event is then not intercepted.
 */
public class PhotoViewFixConstraintLayout extends ConstraintLayout {

    public PhotoViewFixConstraintLayout(Context context) {
        super(context);
    }

    public PhotoViewFixConstraintLayout(Context context, AttributeSet attrs) {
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
