/*
 * Adapters that map a Boolean to visibility. Only true shows the view; false and null give GONE
 * for "visible" and INVISIBLE for "invisible", which keeps the view's layout space.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.view.View

object ViewBindings {

    @JvmStatic
    @BindingAdapter("visible")
    fun setVisible(view: View, visible: Boolean?)
    {
        val visibility = if (visible == true) View.VISIBLE else View.GONE
        view.visibility = visibility
    }

    @JvmStatic
    @BindingAdapter("invisible")
    fun setInvisible(view: View, visible: Boolean?)
    {
        val visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
        view.visibility = visibility
    }
}
