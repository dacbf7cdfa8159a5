/*
 * Holds a tooltip's icon, message and visibility for data binding, with separate durations for the
 * shown and hidden states. bind pushes these into a TooltipView, schedules it, and copies the
 * view's visibility changes back.
 */
package com.selrobex.riderapp.dynamic.booking

import android.databinding.BaseObservable
import com.selrobex.riderapp.dynamic.util.TooltipView

class TooltipViewModel2(
        val icon: Int = 0,
        val message: String = "",
        showing: Boolean = false,
        private val durationShown: Long = 0,
        private val durationHidden: Long = 0,
        private val onDismiss: () -> Unit = {}
): BaseObservable() {
    val currentDuration: Long
        get() = if(isShowing) durationShown else durationHidden

    // Setting the same value is ignored; any change notifies observers, and a change to false also
    // runs onDismiss.
    var isShowing: Boolean = showing
        set(value) {
            if(field == value) {
                return
            }
            field = value
            notifyChange()
            if(!field) {
                onDismiss()
            }
        }

    companion object {
        @JvmStatic
        fun bind(view: TooltipView, viewModel: TooltipViewModel2) {
            view.apply {
                setIcon(viewModel.icon)
                setMessage(viewModel.message)
                TooltipView.schedule(view, viewModel.isShowing, viewModel.currentDuration)
                visibilityChangeListener = { viewModel.isShowing = view.isShowing }
            }
        }
    }
}
