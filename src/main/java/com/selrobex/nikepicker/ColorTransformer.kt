/*
 * Tints TextView pages from normalColor toward selectedColor by scroll position; any other view
 * type keeps its color.
 */
package com.selrobex.nikepicker

import android.view.View
import android.widget.TextView
import com.selrobex.nikepicker.interpolation.Interpolator

class ColorTransformer(
    private val normalColor: Int,
    private val selectedColor: Int
): PageTransformer {
    override fun transform(view: View, position: Float) {
        // triangle gives 1 at position 0.5 and 0 at 0 or 1.
        val color = Interpolator.evaluateArgb(
            normalColor, selectedColor, Interpolator.triangle(position)
        )

        when (view) {
            is TextView -> view.setTextColor(color)
        }
    }
}
