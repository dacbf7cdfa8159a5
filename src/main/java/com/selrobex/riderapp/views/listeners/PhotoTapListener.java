package com.selrobex.riderapp.views.listeners;

import android.view.View;

import com.github.chrisbanes.photoview.OnViewTapListener;

/**
 * Tap listener that knows its position
 */
public final class PhotoTapListener implements OnViewTapListener {

    final PhotoTapCallback callback;
    final int position;

    public interface PhotoTapCallback {

        /**
         * Called when the view with this listener is tapped
         *
         * @param position The associated position
         * @param view     The view that was tapped
         * @param x        The x coordinate of the tap
         * @param y        The y coordinate of the tap
         */
        void onPhotoTap(int position, View view, float x, float y);
    }

    /**
     * The position is final and is fixed at construction, so a reused view needs a new listener
     * for a new position.
     */
    public PhotoTapListener(PhotoTapCallback callback, int p) {
        this.callback = callback;
        position = p;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Tap coordinates are forwarded unchanged together with the fixed position.
        callback.onPhotoTap(position, view, x, y);
    }
}
