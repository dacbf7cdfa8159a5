/*
 * Binding adapter for "onViewTap" that passes a layout-bound OnViewTapListener straight to a
 * PhotoView, so taps on the photo reach the bound handler.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import com.github.chrisbanes.photoview.OnViewTapListener
import com.github.chrisbanes.photoview.PhotoView

object PhotoViewBindings {

    @JvmStatic
    @BindingAdapter("onViewTap")
    fun setOnViewTapListener(view: PhotoView, listener: OnViewTapListener)
    {
        view.setOnViewTapListener(listener)
    }
}
