/*
 * Draws the arrow row that opens and closes a RideOptionSection and animates its rotation to
 * match. A tap calls toggle, which flips the section's expanded flag. setExpanded records the new
 * state and, once bound, animates the bound view model's arrow between 0 and 180 degrees. Every
 * ExpanderItem counts as equal, so list diffing treats any two of them as the same row.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.databinding.BaseObservable
import android.databinding.ViewDataBinding
import android.support.annotation.Keep
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.ExpanderItemBinding
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.Item

/**
 * An item that opens and closes a [RideOptionSection].
 */
class ExpanderItem(private val section: RideOptionSection) : BindableItem<ViewDataBinding>() {

    private var expanded = false
    private var viewModel : ExpanderItemViewModel? = null
    private var animator: ObjectAnimator? = null

    override fun getLayout(): Int = R.layout.rideoptions_arrow

    override fun bind(binding: ViewDataBinding, position: Int) =
            bindViewModel(binding as ExpanderItemBinding, position)

    /**
     * The property is found by reflection on the view model, which lint cannot verify.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun setExpanded(expanded: Boolean) {
        // The state is stored before the bound check so that a later bind starts at the right
        // angle.
        this.expanded = expanded
        val viewModel = viewModel ?: return
        // Cancels any running animation so that two animators never drive arrowRotation at once.
        animator?.cancel()
        val animator = ObjectAnimator.ofFloat(
                viewModel,
                "arrowRotation",
                viewModel.arrowRotation,
                getRotation())
        animator.start()
        this.animator = animator
    }

    fun bindViewModel(viewBinding: ExpanderItemBinding, position: Int) {
        // A new model starts at the angle for the current state, so binding shows the arrow
        // already in place without animating.
        val viewModel = ExpanderItemViewModel(getRotation())
        viewBinding.viewModel = viewModel
        this.viewModel = viewModel
    }

    fun toggle() {
        section.expanded = !section.expanded
    }

    private fun getRotation(): Float {
        // Returns 180 when expanded, which points the arrow the other way, and 0 when collapsed.
        return if (expanded) { 180f } else { 0f }
    }

    /**
     * Any two expanders match by identity and by content, and they share one hash, so a diff keeps
     * the existing row.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is ExpanderItem

    override fun equals(other: Any?) : Boolean = other is ExpanderItem

    override fun hashCode(): Int = ExpanderItem::class.java.hashCode()

    class ExpanderItemViewModel(arrowRotation: Float) : BaseObservable() {
        var arrowRotation = arrowRotation
            // Keep prevents shrinking from removing this setter, which the animator calls by name.
            @Keep set(value) {
                field = value
                // Notifies bindings of the arrowRotation property
                notifyPropertyChanged(8)
            }
    }
}
