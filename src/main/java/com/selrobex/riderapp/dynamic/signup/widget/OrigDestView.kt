/*
 * Lays out an origin label and a destination label beside an icon so that both share one row. The
 * origin text goes to the subtitle view and the destination text to the title view. After the
 * normal measure pass, onMeasure re-measures the labels so that the wider one(s) give up width
 * when the two cannot both fit.
 */
package com.selrobex.riderapp.dynamic.signup.widget

import android.content.Context
import android.databinding.DataBindingUtil
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.CardHeaderBinding

class OrigDestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: CardHeaderBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.orig_dest_layout, this, true)

    fun setOrigText(text: CharSequence) {
        binding.subtitleView.text = text
    }

    fun setDestText(text: CharSequence) {
        binding.titleView.text = text
    }

    /**
     * The icon and both labels are first measured with UNSPECIFIED width to get their natural
     * widths. Only the label widths are then re-measured. The container's own size stays what
     * super.onMeasure set. For example, with width 400, an icon of 40 and padding 10+10, the base
     * width is 340 and half is 170. A subtitle of 120 and a title of 300 sum to 420, which is more
     * than 340, so the title alone is set to exactly 220.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val subtitleAvailWidth = totalWidth - binding.iconView.let { icon ->
            icon.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
            icon.measuredWidth
        }
        // This is the width left for the two labels once the icon and horizontal padding are taken
        // off.
        val baseAvailWidth = subtitleAvailWidth - paddingLeft - paddingRight

        val halfWidth = baseAvailWidth.div(2)

        binding.subtitleView.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
        binding.titleView.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.UNSPECIFIED), heightMeasureSpec)

        val subtitleWidth = binding.subtitleView.measuredWidth
        val titleWidth = binding.titleView.measuredWidth

        // When both labels don't fit, shrink the wider one(s) so they share the available width
        if (subtitleWidth + titleWidth > baseAvailWidth) {
            when {
                // Both labels are too wide, so each gets exactly half. Integer division drops one
                // pixel when the width is odd.
                subtitleWidth > halfWidth && titleWidth > halfWidth -> {
                    binding.subtitleView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
                    binding.titleView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
                }
                // The narrow subtitle keeps its natural width, and the title takes whatever
                // remains.
                subtitleWidth <= halfWidth && titleWidth > halfWidth -> {
                    binding.titleView.measure(MeasureSpec.makeMeasureSpec(baseAvailWidth - subtitleWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
                }
                subtitleWidth > halfWidth && titleWidth <= halfWidth -> {
                    binding.subtitleView.measure(MeasureSpec.makeMeasureSpec(baseAvailWidth - titleWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
                }
            }
        }
    }
}
