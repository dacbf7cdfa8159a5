/*
 * Binding adapters for a TextView's text from a format string resource, its colour from a color
 * resource, and its start compound drawable.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.widget.TextView

object TextViewBindings {

    @JvmStatic
    @BindingAdapter("formattedText", "formatArgs")
    fun setFormattedText(view: TextView, stringResId: Int, formatArgs: Array<Any>)
    {
        val resources = view.resources
        // The spread operator passes the array as varargs; for example, a resource "%1$s min" with
        // ["5"] gives "5 min".
        val localTime = resources.getString(stringResId, *formatArgs)
        view.text = localTime
    }

    @JvmStatic
    @BindingAdapter("textColorRes")
    fun setTextColorRes(view: TextView, colorRes: Int)
    {
        view.setTextColor(ResourcesCompat.getColor(view.resources, colorRes, null))
    }

    @JvmStatic
    @BindingAdapter("startDrawable")
    fun setStartDrawable(view: TextView, resId: Int)
    {
        var drawable: Drawable? = null

        if (resId != 0)
        {
            drawable = view.context.getDrawable(resId)
        }

        // setCompoundDrawablesRelative does not size drawables itself, so bounds are set to the
        // drawable's intrinsic size; without bounds the drawable would not be drawn.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth,
                drawable.intrinsicHeight)

        val startDrawable = drawable
        // The relative array is ordered start, top, end, bottom. Indices 1 to 3 keep the existing
        // top, end and bottom drawables, so only the start slot changes, and a resId of 0 clears
        // it.
        val endDrawable = view.compoundDrawablesRelative[2]

        val topDrawable = view.compoundDrawablesRelative[1]
        val bottomDrawable = view.compoundDrawablesRelative[3]

        view.setCompoundDrawablesRelative(startDrawable, topDrawable, endDrawable, bottomDrawable)
    }
}
