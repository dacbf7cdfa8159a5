/*
 * Both measuring and drawing recompute the glyph bounds from the current text and text size, so
 * the view's size and the text position always follow the current text.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

// Measures and draws the text to its exact glyph bounds, without font padding.
class UnpaddedTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val paint = Paint()
    private val textBounds: Rect = Rect()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        updateTextBounds()

        // The width is the ink width plus one, and the height runs from the glyph top down to the
        // baseline plus one, so ink below the baseline is not counted; for example, bounds with
        // left 2, right 52 and top -20 give 51 by 21.
        setMeasuredDimension(textBounds.width() + 1, -textBounds.top + 1)
    }

    private fun updateTextBounds(): String {
        val text = this.text.toString()
        val length = text.length
        paint.textSize = textSize
        paint.getTextBounds(text, 0, length, textBounds)

        return text
    }

    override fun onDraw(canvas: Canvas) {
        val text = updateTextBounds()

        val left = textBounds.left
        val bottom = textBounds.bottom
        // The left and bottom values are kept before the offset, which moves the box so that its
        // top-left corner sits at 0,0.
        textBounds.offset(-textBounds.left, -textBounds.top)

        paint.isAntiAlias = true
        paint.color = currentTextColor
        // For top -20 and bottom 5, the shifted box spans 0 to 25, so the baseline lands at y 20
        // and the glyph tops touch y 0; x -left moves the leftmost ink to 0.
        canvas.drawText(text, -left.toFloat(), (textBounds.bottom - bottom).toFloat(), paint)
    }
}
