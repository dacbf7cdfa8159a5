/*
 * Data binding adapters that connect iconBar layout attributes to IconBarView. Colour resource ids
 * go through getColorCompat before they reach the view, while drawable and string resource ids go
 * straight to its setters. The adapters only forward values; animation, icon lookup and retinting
 * happen inside IconBarView.
 */
package com.selrobex.riderapp.dynamic.signup.iconbar

import android.databinding.BindingAdapter
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.selrobex.riderapp.dynamic.enums.getColorCompat

object IconBarBindings {
    @JvmStatic
    @BindingAdapter(
        value = [
            "iconBar:toolbar_backgroundColorRes",
            "iconBar:toolbar_backgroundColorRes_animation"
        ],
        requireAll = false
    )
    /**
     * Both attributes feed one call: the colour resource is resolved, then animated in the given
     * direction. Without a direction the colour changes at once.
     */
    fun setBackgroundColorRes(view: IconBarView, @ColorRes resId: Int, animationStyle: IconBarView.AnimationDirection?) {
        // A missing direction attribute arrives as null and falls back to NONE; the view ignores a
        // colour equal to its current one.
        view.setBackgroundColorAnimated(view.context.getColorCompat(resId), animationStyle ?: IconBarView.AnimationDirection.NONE)
    }

    @JvmStatic
    @BindingAdapter("iconBar:toolbar_selectedIconRes")
    fun setSelectedIconRes(view: IconBarView, @DrawableRes resId: Int) {
        // Only a resource id among the view's current icons changes the selection; any other id is
        // ignored.
        view.setSelectedIcon(resId)
    }

    @JvmStatic
    @BindingAdapter("iconBar:toolbar_inactiveIconTintRes")
    fun setInactiveIconTintRes(view: IconBarView, @ColorRes resId: Int) {
        // Setting this property retints the unselected icons at once.
        view.inactiveIconTintColor = view.context.getColorCompat(resId)
    }

    @JvmStatic
    @BindingAdapter("iconBar:title", requireAll = false)
    fun setTitleRes(view: IconBarView, @StringRes resId: Int) {
        // The resource overload sets both the observable title and the title text view.
        view.setTitle(resId)
    }
}
