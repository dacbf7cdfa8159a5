/*
 * Builds a FrameLayout button whose inflated TextView label sits centered, so text and a start
 * icon stay aligned together. The constructor reads icon, text and text color from styled
 * attributes, and the text property and setIcon later update that same label.
 */
package com.selrobex.riderapp.dynamic.login

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.selrobex.riderapp.AppAttrs
import com.selrobex.riderapp.R

/**
 * a [FrameLayout] that wraps a [TextView] in the center for aligned text
 */
class SocialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot false so init can add it with its own centered LayoutParams.
     */
    private val label = LayoutInflater.from(context).inflate(R.layout.social_button_content, this, false) as TextView

    var text: CharSequence
        get() = label.text
        set(value) {
            label.text = value
        }

    init {
        val gravity = LayoutParams.WRAP_CONTENT
        addView(label, LayoutParams(gravity, gravity, Gravity.CENTER))

        // styleable indices: 0 icon, 1 text, 2 text color
        context.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.SocialButton).apply {
            label.text = getText(1)
            // Falls back to black when the text color attribute is unset.
            label.setTextColor(getColor(2, Color.BLACK))
            setIcon(getDrawable(0))
            recycle()
        }
    }

    /**
     * The icon goes on the start side, drawn at its intrinsic size.
     */
    fun setIcon(drawable: Drawable?) {
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        label.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.social_button_icon_padding)
    }
}
