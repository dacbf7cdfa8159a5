/*
 * Holds the image list, chrome visibility and the analytics handler of the shown image.
 * selectImage closes the previous handler before opening the next one, and onCleared closes the
 * last.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel

class ImageDetailViewModel(private val analytics: AnalyticsTracker) : BaseViewModel() {

    var chromeVisibility by bindable(true, 109)

    private var images = emptyList<ImageDetailItem>()

    private var currentHandler: AnalyticsHandler? = null

    /**
     * True only with two or more images while chrome is shown.
     */
    fun hasNavigableImages() = images.size > 1 && chromeVisibility

    fun setImages(value: List<ImageDetailItem>) {
        images = value
        notifyChange()
    }

    fun toggleChromeVisibility() {
        chromeVisibility = !chromeVisibility
        notifyChange()
    }

    fun selectImage(index: Int) {
        currentHandler?.onExit(analytics)
        // Items without a handler clear it, so the next switch sends no exit. An out-of-range
        // index throws.
        currentHandler = images[index].analyticsHandler
        currentHandler?.onEnter(analytics)
    }

    override fun onCleared() {
        super.onCleared()
        currentHandler?.onExit(analytics)
    }
}
