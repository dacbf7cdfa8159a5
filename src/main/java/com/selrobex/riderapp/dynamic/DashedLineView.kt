/*
 * Draws one dashed line through the middle of the view, either horizontally or vertically, with
 * dash length, gap, stroke width, color and orientation taken from XML attributes. The constructor
 * reads the attributes once into a reused Paint and the orientation field, and onDraw rebuilds a
 * single reused Path from the current width and height on every draw.
 */
package com.selrobex.riderapp.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.selrobex.riderapp.R

class DashedLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Values of the orientation attribute; onDraw compares only against 0, so any other value
     * draws a vertical line.
     */
    companion object {
        private const val ORIENTATION_HORIZONTAL = 0
        private const val ORIENTATION_VERTICAL = 1
    }

    private val strokePaint = Paint()
    private val dashPath = Path()

    private var orientation: Int = ORIENTATION_HORIZONTAL

    /**
     * Attributes are read by raw index, so 0 to 4 must match the attribute order in
     * R.styleable.DashedLineView; the fallbacks are pixel values: gap 5, dash 5, stroke 3, color
     * black.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.DashedLineView, 0, 0)
            .apply {
                try {
                    val gap = getDimensionPixelSize(
                            1,
                            5
                    )
                    val dash = getDimensionPixelSize(
                            2,
                            5
                    )
                    val stroke = getDimensionPixelSize(
                            3,
                            3
                    )
                    val color = getColor(
                            0,
                            Color.BLACK
                    )
                    orientation = getInt(
                            4,
                            ORIENTATION_HORIZONTAL
                    )
                    strokePaint.apply {
                        isAntiAlias = true
                        this.color = color
                        style = Paint.Style.STROKE
                        strokeWidth = stroke.toFloat()
                        // Intervals [dash, gap] with phase 0 make each period start with dash
                        // pixels drawn and then gap pixels skipped, e.g. 5 on, 5 off.
                        pathEffect =
                                DashPathEffect(floatArrayOf(dash.toFloat(), gap.toFloat()), 0f)
                    }
                } finally {
                    // recycle() sits in finally, so the TypedArray is returned even if a read
                    // throws.
                    recycle()
                }
            }
    }

    override fun onDraw(canvas: Canvas) {
        // The Path field is reused across draws, so without reset the segments from earlier frames
        // would accumulate.
        dashPath.reset()

        if (orientation == ORIENTATION_HORIZONTAL) {
            // Centered line: a view 10 px high gives y = 5, and half the stroke width falls on
            // each side of it.
            val yPosition = height.toFloat() * 0.5f
            dashPath.moveTo(0f, yPosition)
            dashPath.lineTo(width.toFloat(), yPosition)
            canvas.drawPath(dashPath, strokePaint)
        } else {
            val xPosition = width.toFloat() * 0.5f
            dashPath.moveTo(xPosition, 0f)
            dashPath.lineTo(xPosition, height.toFloat())
            canvas.drawPath(dashPath, strokePaint)
        }
    }
}
