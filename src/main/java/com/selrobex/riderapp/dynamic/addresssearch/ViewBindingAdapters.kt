/*
 * Binds the app:setFadeVisible attribute: true starts the view's pulse animation, and false clears
 * any running animation.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.databinding.BindingAdapter
import android.view.View
import com.selrobex.riderapp.dynamic.enums.startPulseAnimation

@BindingAdapter("app:setFadeVisible")
fun setFadeVisibility(view: View, visible: Boolean) {
    if (visible)
        view.startPulseAnimation()
    else
        view.clearAnimation()
}
