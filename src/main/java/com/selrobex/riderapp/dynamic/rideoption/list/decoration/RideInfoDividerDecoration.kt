/*
 * Draws thin gray dividers in a RecyclerView backed by a Groupie GroupAdapter. getItemOffsets
 * reserves a band of the stroke width below each qualifying item, and onDraw paints a line inside
 * that band. Both use shouldDrawDivider, so space and line always match. With any other adapter
 * both do nothing.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem
import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionItem
import com.xwray.groupie.GroupAdapter

class RideInfoDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gray_e)
        strokeWidth = context.resources.getDimensionPixelSize(R.dimen.ride_options_list_divider_stroke_width).toFloat()
    }
    /**
     * One Rect is reused on every draw pass to avoid allocating inside onDraw.
     */
    private val rect = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only a GroupAdapter adapter gets offsets or dividers; with any other adapter this is a no-op.
        val adapter = parent.adapter.takeIf { it is GroupAdapter<*> } as? GroupAdapter<*> ?: return

        parent.findContainingViewHolder(view)?.let {
            if (shouldDrawDivider(it.adapterPosition, adapter)) {
                // Example: a 2px stroke adds 2px below the item, and onDraw paints the line into
                // that gap.
                outRect.bottom += dividerPaint.strokeWidth.toInt()
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter.takeIf { it is GroupAdapter<*> } as? GroupAdapter<*> ?: return

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.findContainingViewHolder(child)
            if (holder != null && shouldDrawDivider(holder.adapterPosition, adapter)) {
                parent.getDecoratedBoundsWithMargins(child, rect)
                // Adding translationY makes the line follow an item that is moving during an
                // animation.
                rect.bottom += child.translationY.toInt()
                // The line is centered half a stroke above the bottom edge. With bottom 200 and
                // stroke 2, it is drawn at y 199 and fills the reserved band exactly.
                c.drawLine(
                    0f,
                    rect.bottom - (dividerPaint.strokeWidth / 2),
                    rect.right.toFloat(),
                    rect.bottom - (dividerPaint.strokeWidth / 2),
                    dividerPaint
                )
            }
        }
    }

    // A divider goes below the last item and between a ride option and the ride info that follows it
    private fun shouldDrawDivider(position: Int, adapter: GroupAdapter<*>): Boolean {
        // A holder with no adapter position gets neither space nor a line.
        if (position == RecyclerView.NO_POSITION) {
            return false
        }

        val itemAtPosition = adapter.getItem(position)
        // The last item has no next item, so nextItem is null and it gets a divider.
        val nextItem = if (position < adapter.itemCount - 1) adapter.getItem(position + 1) else null

        // && binds before ||: the last item always qualifies, and any other item qualifies only if
        // it is a RideOptionItem followed by a BaseRideInfoItem.
        return nextItem == null || itemAtPosition is RideOptionItem && nextItem is BaseRideInfoItem<*>
    }
}
