package com.selrobex.riderapp.views.listeners;

import android.view.View;

/**
 * A click listener that knows its position
 */
public final class PositionClickListener implements View.OnClickListener {

    final ClickCallback callback;
    final int position;

    public interface ClickCallback {

        /**
         * Called when the view with this listener is clicked
         *
         * @param position The associated position
         * @param view     The view that was clicked
         */
        void onPositionClick(int position, View view);
    }

    /**
     * The position is final, so a view rebound to another position needs a new listener.
     */
    public PositionClickListener(ClickCallback callback, int p) {
        this.callback = callback;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // The fixed position is passed along with the clicked view.
        callback.onPositionClick(position, v);
    }
}
