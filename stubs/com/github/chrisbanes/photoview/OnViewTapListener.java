// Stand-in for com.github.chrisbanes.photoview.OnViewTapListener of PhotoView (no registry serves it).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    /** The view was tapped at ({@code x}, {@code y}), in the view's coordinates. */
    void onViewTap(View view, float x, float y);
}
