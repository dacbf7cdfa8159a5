/*
 * Forwards each animation frame's float value to a BicolorDrawable as its ratio, moving the colour
 * split.
 */
package com.selrobex.riderapp.dynamic.signup.iconbar

import android.animation.ValueAnimator

internal class AnimatorUpdater(private val drawable: BicolorDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val ratio = animation.animatedValue as Float
        drawable.setRatio(ratio)
    }

}
