/*
 * Scales each page uniformly from 1 toward scaleFactor, reaching scaleFactor exactly at position
 * 0.5.
 */
package com.selrobex.nikepicker

import android.view.View
import com.selrobex.nikepicker.interpolation.Interpolator

class ScaleTransformer(private val scaleFactor: Float): PageTransformer {
    override fun transform(view: View, position: Float) {
        // Example: scaleFactor 1.5 at position 0.25 gives triangle 0.5, so scale 1.25.
        val scale = Interpolator.lerp(normalScale, scaleFactor, Interpolator.triangle(position))
        view.scaleX = scale
        view.scaleY = scale
    }

    companion object {

        // Hidden 'constants' :D
        private val normalScale: Float get() = 1f
    }
}
