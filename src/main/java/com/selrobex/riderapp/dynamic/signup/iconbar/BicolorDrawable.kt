/*
 * Fills its bounds with two solid colours split at one vertical line, placed by a ratio that runs
 * from all left colour at 0 to all right colour at 1. setRatio, setAlpha and setColorFilter each
 * store their value and invalidate, so the next draw uses it. Alpha and the filter are kept on the
 * single shared Paint. getConstantState copies colours, ratio, alpha and filter into State, and
 * State.newDrawable builds an equivalent drawable through the private constructor.
 */
package com.selrobex.riderapp.dynamic.signup.iconbar

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.FloatRange

class BicolorDrawable(@ColorInt private val leftColor: Int,
                      @ColorInt private val rightColor: Int) : Drawable() {

    /** Progress of the handoff between left and right colors [0, 1], where 1 is totally [rightColor] */
    private var ratio: Float = 0f
    /**
     * One Paint is reused for both rectangles; its colour is switched before each drawRect call.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Runs after the primary constructor, then applies the saved alpha, filter and ratio from
     * State.
     */
    private constructor(state: State) : this(state.leftColor, state.rightColor) {
        alpha = state.alpha
        colorFilter = state.colorFilter
        setRatio(state.ratio)
    }

    /**
     * The range is only declared by the annotation; values outside [0, 1] are stored as given.
     */
    fun setRatio(@FloatRange(from = 0.0, to = 1.0) ratio: Float) {
        this.ratio = ratio
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // [bounds.startX, splitX] is the left color and [splitX, bounds.endX] is the right color
        val splitX: Float = bounds.left * ratio + (bounds.right) * (1 - ratio)
        paint.color = leftColor
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), splitX, bounds.bottom.toFloat(), paint)
        paint.color = rightColor
        canvas.drawRect(splitX, bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = paint.alpha

    /**
     * Only alpha 0 and 255 give TRANSPARENT or OPAQUE; every value in between reports TRANSLUCENT.
     */
    override fun getOpacity(): Int = when (alpha) {
        0 -> PixelFormat.TRANSPARENT
        255 -> PixelFormat.OPAQUE
        else -> PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getColorFilter(): ColorFilter? = paint.colorFilter

    override fun getConstantState(): ConstantState = State(leftColor, rightColor, ratio, alpha, colorFilter)

    private class State(
        val leftColor: Int,
        val rightColor: Int,
        val ratio: Float, val alpha: Int,
        val colorFilter: ColorFilter?
    ) : ConstantState() {

        override fun newDrawable(): Drawable = BicolorDrawable(this)

        // Ratio is compared with compareTo, like Float.compare, so this agrees with hashCode,
        // which uses ratio.hashCode().
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is State -> false
                leftColor != other.leftColor -> false
                rightColor != other.rightColor -> false
                ratio.compareTo(other.ratio) != 0 -> false
                alpha != other.alpha -> false
                colorFilter != other.colorFilter -> false
                else -> true
            }
        }

        // The state does not depend on any configuration change.
        override fun getChangingConfigurations(): Int = 0

        override fun hashCode(): Int {
            var result = leftColor
            result = 31 * result + rightColor
            result = 31 * result + ratio.hashCode()
            result = 31 * result + alpha
            result = 31 * result + (colorFilter?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "State(leftColor=$leftColor, rightColor=$rightColor, ratio=$ratio, alpha=$alpha, colorFilter=$colorFilter)"
    }

}
