package com.selrobex.riderapp.dynamic.login

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.ViewGroup

/**
 * Layout listener that keeps [target] aligned to the bottom end of [anchor], both placed somewhere inside [parent]
 * (they must have a parent child relation to it), and updates the constraints on layout changes of the parent.
 * It caches the last top margin and width of the [target]
 */
class AnchorLayoutListener(
    private val parent: ConstraintLayout,
    private val anchor: View,
    private val target: View
) : View.OnLayoutChangeListener {
    /**
     * Resolved once; throws if anchor is not inside parent, and later hierarchy changes are not
     * picked up.
     */
    private val anchorRoot = parent.findChildOfParent(anchor)
    /**
     * MIN_VALUE sentinels make the first update always apply.
     */
    private var topMargin = Int.MIN_VALUE
    private var lastWidth = Int.MIN_VALUE

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
                                oldRight: Int, oldBottom: Int) {
        updateConstraints()
    }

    private fun updateConstraints() {
        // Example: anchor 40px below anchorRoot's top, height 100, paddingBottom 10, target height
        // 30 gives margin 100, putting target's bottom at 130 = 40 + 100 - 10.
        val distance = anchor.getVerticalOffset(anchorRoot) + anchor.height - target.height - anchor.paddingBottom
        val width = target.width
        // Applying constraints and padding triggers another layout; returning on unchanged values
        // stops endless re-application.
        if (distance == topMargin && width == lastWidth) {
            return
        }

        //reserve room for target at the end of anchor
        anchor.setPaddingRelative(anchor.paddingStart, anchor.paddingTop, width, anchor.paddingBottom)

        //adjust constraints
        ConstraintSet().apply {
            // Cloning keeps the other children's constraints, since applyTo rewrites them all.
            clone(parent)
            //align end
            connect(target.id, ConstraintSet.END, anchorRoot.id, ConstraintSet.END)
            //align top
            connect(target.id, ConstraintSet.TOP, anchorRoot.id, ConstraintSet.TOP)
            //move target down so its bottom meets the bottom of anchor's content
            setMargin(target.id, ConstraintSet.TOP, distance)
            applyTo(parent)
        }
        topMargin = distance
        lastWidth = width
    }

    fun attach() {
        // May see zero sizes before the first layout; the listener then corrects it.
        updateConstraints()
        parent.addOnLayoutChangeListener(this)
    }

    fun detach() {
        parent.removeOnLayoutChangeListener(this)
    }

    /**
     * @return the immediate child of [this] that's in [child]'s hierarchy
     */
    private fun ViewGroup.findChildOfParent(child: View): View {
        // Walks upward from child; throws once a non-View parent is reached without meeting this.
        var target = child
        while (target.parent != this) {
            target = (target.parent as? View) ?: throw IllegalStateException("Can't find view is the hierarchy")
        }
        return target
    }

    /**
     * @return how many pixels there are between the top of [this] and the top of [view]
     */
    private fun View.getVerticalOffset(view: View): Int {
        // Each Y is read from the shared buffer before the next call overwrites it.
        getLocationOnScreen(getLocationBuffer())
        val thisY = getLocationBuffer()[1]
        view.getLocationOnScreen(getLocationBuffer())
        val viewY = getLocationBuffer()[1]
        return thisY - viewY
    }
}
