/*
 * Lays out adapter items as a vertical wheel. scrollOffset is the unshifted top of item 0, and
 * every item sits in a slot of item height plus itemSpacing below it. Each attached item is moved
 * between -edgeOffset and +edgeOffset according to its distance from the vertical center, and
 * every transformer receives the same normalized distance. Each layout pass recycles and rebinds
 * only the items that fit, picks the item whose center is nearest the middle as selected, and
 * notifies the listener on change. Scrolls are clamped so the first and last items cannot pass the
 * center. When scrolling goes idle, a smooth scroller snaps to the selection.
 */
package com.selrobex.nikepicker

import android.content.Context
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.selrobex.nikepicker.interpolation.Interpolator

/**
 * A vertical layout manager that shifts each item by up to the edge offset depending on its distance
 * from the center and only attaches the items that fit in the visible area. The item closest to the
 * center is the selected one.
 */
class WheelLayoutManager(
        private val context: Context,
        private val itemHighlighter: List<PageTransformer>,
        private val itemSpacing: Int,
        private val edgeOffset: Int,
        desiredItemsCount: Int,
        private val flingDistance: Int = 100
) : RecyclerView.LayoutManager() {

    /**
     * The measured height depends on this count, so a change triggers a new layout.
     */
    var desiredItemsCount: Int = desiredItemsCount
        set(value) {
            field = value
            requestLayout()
        }

    private var selectedPosition = 0
    private var positionListener: ((Int) -> Unit)? = null
    private val contentCenter: Int get() = height / 2

    /**
     * These four values are rewritten by layoutItems, and the scroll and smooth-scroll code reads
     * them between passes.
     */
    private var scrollOffset = 0
    private var firstVisibleIndex = 0
    private var visibleItemCount = 0
    /**
     * This is the distance from item 0's slot top to the end of the last slot. With 10 items, all
     * 40 px tall, and spacing 10, it is 500.
     */
    private var contentExtent = 0

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        // With children attached, the change goes through a smooth scroll, and selectedPosition is
        // updated by the layout passes it triggers. Before the first layout, the value is only
        // stored and used as the initial target.
        if (childCount > 0)
            scrollToPosition(position)
        else
            selectedPosition = position
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setPositionListener(listener: ((Int) -> Unit)?) {
        // The listener hears the current position at once, not only on later changes.
        positionListener = listener
        listener?.invoke(selectedPosition)
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(selectedPosition)

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of another type leaves the current selection unchanged.
        selectedPosition = (state as? SavedState)?.position ?: selectedPosition
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        // The restored or preset selection is clamped to the last item when the adapter has
        // shrunk.
        if (selectedPosition >= itemCount)
            selectedPosition = itemCount - 1
        // Each full layout recenters on the selection instead of keeping the previous scroll.
        scrollOffset = computeItemCenterOffset(recycler, selectedPosition)
        layoutItems(recycler)
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val w = RecyclerView.LayoutManager.chooseSize(widthSpec, paddingLeft + paddingRight, 0)
        // The desired height comes from computeContentHeight. The height spec can still override
        // it.
        val h = RecyclerView.LayoutManager.chooseSize(heightSpec, computeContentHeight(recycler), 0)
        setMeasuredDimension(w, h)
    }

    private fun computeContentHeight(recycler: RecyclerView.Recycler): Int {
        // With desiredItemsCount 3, edgeOffset 20, itemSpacing 10 and 40 px items, the extra
        // height is 20 * 2 + 2 * 10 = 60. The items take 120, so the total is 180 plus padding.
        // Counts below 1 take the else branch.
        val extraHeight = when (desiredItemsCount) {
            1 -> 0 // no offset required when just one element in place
            2 -> edgeOffset
            else -> edgeOffset * 2 + ((desiredItemsCount - 1) * itemSpacing)
        }
        val itemsHeight = measureItemSize(recycler) * desiredItemsCount
        return extraHeight + itemsHeight +
                paddingTop + paddingBottom +
                // one extra pixel when the items' total height is odd
                if (itemsHeight % 2 == 1)
                    // Item heights of 41 give 123, which becomes 124 so that height / 2 is exact.
                    1
                else
                    0
    }

    private fun measureItemSize(recycler: RecyclerView.Recycler): Int {
        if (itemCount == 0)
            return 0
        // The first attached child is measured, whatever its position. Otherwise position 0 is
        // fetched temporarily and recycled afterwards. Callers use the result as every item's
        // height.
        val existingView = getChildAt(0)
        val (view, shouldRecycle) = existingView?.let { it to false }
                ?: (recycler.getViewForPosition(0) to true)
        if (!view.isLaidOut) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
        }
        val measuredSize = getDecoratedMeasuredHeight(view)
        if (shouldRecycle)
            recycler.recycleView(view)
        return measuredSize
    }

    private fun layoutItems(recycler: RecyclerView.Recycler) {
        val itemSize = measureItemSize(recycler)
        var scrollOffset = scrollOffset

        val oldSelectedPosition = selectedPosition
        var newSelectedPosition = 0
        var minOffsetFromContextCenter = Integer.MAX_VALUE

        val oldFirstVisibleIndex = firstVisibleIndex
        // Slots are itemSize + itemSpacing tall. With edgeOffset 20, scrollOffset -120 and 50 px
        // slots, this gives (20 + 120) / 50 = 2. A positive scrollOffset yields zero or less,
        // which the next line clamps to 0.
        firstVisibleIndex = (edgeOffset - scrollOffset) / (itemSize + itemSpacing)
        if (firstVisibleIndex <= 0) firstVisibleIndex = 0
        val itemCount = itemCount
        // In the example above, the local offset moves to -120 + 100 = -20, the top of item 2's
        // slot.
        scrollOffset += firstVisibleIndex * (itemSize + itemSpacing)

        // Children are ordered by position from the old first visible index. That ordering is what
        // lets recycleOffscreenItems drop exactly the views that left an end.
        recycleOffscreenItems(oldFirstVisibleIndex, recycler)
        detachAndScrapAttachedViews(recycler)

        // This assumes every remaining item fits, unless the loop breaks early.
        visibleItemCount = itemCount - firstVisibleIndex
        for (index in firstVisibleIndex until itemCount) {
            // the item would start below the displayable area
            if (scrollOffset + edgeOffset > height) {
                // The slots that are skipped still count, so contentExtent spans all items.
                scrollOffset += (itemCount - index) * (itemSize + itemSpacing)
                visibleItemCount = index - firstVisibleIndex
                break
            }

            val view = recycler.getViewForPosition(index)
            addView(view)
            // Only new or dirty views are measured and laid out. The others are just moved to
            // their new top.
            val needsLayout = view.isLayoutRequested || !view.isLaidOut
            if (needsLayout)
                measureChildWithMargins(view, 0, 0)

            val itemWidth = getDecoratedMeasuredWidth(view)
            val itemHeight = getDecoratedMeasuredHeight(view)
            val normalizedOffset = computeNormalizedOffset(scrollOffset, itemHeight)
            // The shift is taken from the unshifted slot top, so the result does not feed back
            // into later items.
            val itemTop = scrollOffset + toClampedOffset(normalizedOffset)

            itemHighlighter.forEach { highlighter ->
                highlighter.transform(view, normalizedOffset)
            }

            if (needsLayout)
                layoutDecoratedWithMargins(view, 0, itemTop, itemWidth, itemTop + itemHeight)
            else
                view.offsetTopAndBottom(itemTop - view.top)
            // update selected position if needed
            val contextCenterItemOffset = Math.abs((itemTop + (itemHeight / 2)) - contentCenter)
            if (contextCenterItemOffset < minOffsetFromContextCenter) {
                minOffsetFromContextCenter = contextCenterItemOffset
                newSelectedPosition = index
            }

            scrollOffset += itemHeight + itemSpacing
        }
        selectedPosition = newSelectedPosition
        contentExtent = scrollOffset - this.scrollOffset

        // if we've updated selected position
        if (selectedPosition != oldSelectedPosition)
            positionListener?.invoke(selectedPosition)
    }

    private fun toClampedOffset(highlightValue: Float) =
            Interpolator.lerpInt(-edgeOffset, edgeOffset, highlightValue)

    /**
     * Recycles the views left outside the visible range after the first visible index changed.
     */
    private fun recycleOffscreenItems(oldFirstVisibleIndex: Int, recycler: RecyclerView.Recycler) {
        // the first visible index moved forward
        for (index in oldFirstVisibleIndex until firstVisibleIndex) {
            getChildAt(0)?.let { removeAndRecycleView(it, recycler) }
        }

        // the first visible index moved backward
        for (index in firstVisibleIndex until oldFirstVisibleIndex) {
            getChildAt(childCount - 1)?.let { removeAndRecycleView(it, recycler) }
        }
    }

    private fun computeItemCenterOffset(recycler: RecyclerView.Recycler, position: Int): Int {
        val itemSize = measureItemSize(recycler)
        val prevItemsOffset = (position + 1) * (itemSize + itemSpacing)
        // With height 300 (center 150), 40 px items, spacing 10 and position 2, this is 150 - 150
        // + 20 + 10 = 30. Item 2's slot then starts at 30 + 100 = 130, and its center sits at 150.
        return contentCenter - prevItemsOffset + ((itemSize + 1) / 2) + itemSpacing
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(scrollDelta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (itemCount == 0)
            return 0
        val itemSize = measureItemSize(recycler)

        // A positive scrollDelta moves content up, which means scrollOffset decreases.
        val reversedDelta = -scrollDelta
        val delta = if (reversedDelta < 0) {
            // contentExtent - itemSpacing - itemSize / 2 measured from scrollOffset is the last
            // item's unshifted center. The bound stops that center from rising above
            // contentCenter.
            val availableSize = contentExtent - itemSpacing - itemSize / 2
            Math.max(reversedDelta, contentCenter - scrollOffset - availableSize)
        } else {
            // Moving down stops once item 0's unshifted center reaches contentCenter.
            Math.min(contentCenter - scrollOffset - itemSize / 2, reversedDelta)
        }
        scrollOffset += delta
        layoutItems(recycler)
        // This reports the amount actually consumed, with the sign RecyclerView asked for. At the
        // ends it is smaller than requested.
        return if (scrollDelta < 0) -Math.abs(delta) else Math.abs(delta)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE)
            scrollToPosition(selectedPosition)
    }

    /**
     * The jump is never immediate. Even a restore or setSelectedPosition animates through
     * WheelSmoothScroller.
     */
    override fun scrollToPosition(position: Int) {
        startSmoothScroll(
                WheelSmoothScroller(context).apply {
                    setTargetPosition(position)
                }
        )
    }

    /**
     * Maps the item's distance from the content center to the range [0..1]
     *
     * @return 0 when the item center is more than half the item height plus the item spacing above
     * the content center, 1 when it is that far below, linear in between
     */
    private fun computeNormalizedOffset(top: Int, viewHeight: Int): Float {

        val viewCenter = top + viewHeight / 2
        val distanceFromCenter = viewCenter - contentCenter
        val w = viewHeight / 2 + itemSpacing
        return when {
            distanceFromCenter < -w -> 0f
            distanceFromCenter > w -> 1f
            else -> (distanceFromCenter / (2f * w)) + 0.5f
        }
    }

    /**
     * @return offset that should be applied to the item top
     */
    private fun computeItemOffset(top: Int, viewHeight: Int): Int {
        val viewCenter = top + viewHeight / 2
        val distanceFromCenter = viewCenter - contentCenter
        // This matches computeNormalizedOffset, except that edgeOffset widens the range instead of
        // itemSpacing. It returns the interpolated pixel shift rather than the fraction.
        val w = viewHeight / 2 + edgeOffset
        return when {
            distanceFromCenter < -w -> -edgeOffset
            distanceFromCenter > w -> edgeOffset
            else -> Interpolator.lerpInt(
                    -edgeOffset, edgeOffset,
                    distanceFromCenter / (2f * w) + 0.5f
            )
        }
    }

    private inner class WheelSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            // The result is the distance that brings the view's current center to contentCenter,
            // plus the shift computeItemOffset gives for its current top.
            val viewCenter = (getDecoratedBottom(view) + getDecoratedTop(view)) / 2
            val offsetWithEdgeOffset = computeItemOffset(getDecoratedTop(view), getDecoratedMeasuredHeight(view))
            return contentCenter - viewCenter + offsetWithEdgeOffset
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return if (dx == 0) 0 else super.calculateTimeForScrolling(dx)
        }

        /**
         * Moves shorter than edgeOffset use flingDistance as their deceleration time.
         */
        override fun calculateTimeForDeceleration(dx: Int) =
                if (Math.abs(dx) < edgeOffset)
                    flingDistance
                else
                    super.calculateTimeForDeceleration(dx)

        override fun computeScrollVectorForPosition(targetPos: Int): PointF? {
            val delta = computeScrollDistance(targetPos).toFloat()
            return PointF(0f, delta)
        }

        private fun computeScrollDistance(targetPosition: Int): Int {
            // The target is attached when it lies in the range firstVisibleIndex until
            // firstVisibleIndex + visibleItemCount. It is then the child at the same offset within
            // that range.
            return if (!(firstVisibleIndex > targetPosition ||
                            firstVisibleIndex + visibleItemCount <= targetPosition)
            ) {
                val view = getChildAt(targetPosition - firstVisibleIndex)
                calculateDyToMakeVisible(view, 0)
            } else {
                // Otherwise the distance is estimated from the selection. With selection 2, target
                // 7, 40 px items, spacing 10 and edgeOffset 20, it is 5 * 50 + 20 = 270. An
                // estimate of zero takes the negative branch and yields -edgeOffset.
                val itemSize = getDecoratedMeasuredHeight(getChildAt(0))
                val diff = targetPosition - getSelectedPosition()
                val returnValue = diff * (itemSpacing + itemSize)
                if (returnValue > 0)
                    returnValue + edgeOffset
                else
                    returnValue - edgeOffset
            }
        }
    }

    /**
     * Only the selected position is written to the parcel and read back.
     */
    private class SavedState(val position: Int) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(position)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedState) return false

            return position == other.position
        }

        override fun hashCode(): Int {
            return position
        }

        override fun toString() = "ViewState(position=$position)"

        /**
         * Naming the companion CREATOR gives SavedState the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel) = SavedState(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
        }
    }
}
