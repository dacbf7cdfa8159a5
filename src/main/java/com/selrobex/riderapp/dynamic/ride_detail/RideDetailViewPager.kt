/*
 * A ViewPager for ride segments that ignores swipes when it has at most one page. It also forces
 * its height to one of two dimension values, chosen by how many lines of text its page views
 * currently show.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.selrobex.riderapp.R

class RideDetailViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val minSegmentHeight: Int = context.resources.getDimensionPixelSize(R.dimen.view_ride_segment_min_height)
    private val maxSegmentHeight: Int = context.resources.getDimensionPixelSize(R.dimen.view_ride_segment_max_height)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true consumes the touch without paging when the adapter is missing or has zero
        // or one page.
        return if (hasMultiplePages()) super.onTouchEvent(ev)
        else true
    }

    private fun hasMultiplePages(): Boolean {
        return (adapter?.count ?: 0) > 1
    }

    /**
     * If two lines of text can fit in the view for all pages, it should set at a fixed size.
     * If it will probably wrap on all pages, fix the height at max.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec
        val adapter = adapter

        if (adapter != null && adapter.count > 0) {
            var totalLines = 0

            // Only attached child views are counted, while the threshold below uses adapter.count.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val description = child.findViewById<TextView>(R.id.viewRideSegmentSubtitleView)
                val label = child.findViewById<TextView>(R.id.viewRideSegmentDescriptionView)

                if (label != null && description != null) {
                    totalLines += label.lineCount
                    totalLines += description.lineCount

                    // When both texts wrap, the label is capped at one line, which lowers its
                    // lineCount on later measure passes.
                    if (label.lineCount > 1 && description.lineCount > 1) {
                        label.maxLines = 1
                    }
                }
            }

            if (totalLines > 0) {
                // For example, with 3 pages the threshold is 6 lines: 7 lines gives the max height
                // and 6 the min. With no lines counted, the incoming spec is used unchanged.
                height = if (totalLines > adapter.count * 2) {
                    View.MeasureSpec.makeMeasureSpec(maxSegmentHeight, View.MeasureSpec.EXACTLY)
                } else {
                    View.MeasureSpec.makeMeasureSpec(minSegmentHeight, View.MeasureSpec.EXACTLY)
                }
            }
        }

        super.onMeasure(widthMeasureSpec, height)
    }
}
