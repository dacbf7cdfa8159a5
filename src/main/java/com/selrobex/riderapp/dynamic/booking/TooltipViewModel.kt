/*
 * Holds whether a tooltip is shown and how long the current state lasts, and binds that state to a
 * TooltipView both ways.
 */
package com.selrobex.riderapp.dynamic.booking

import android.databinding.BaseObservable
import com.selrobex.riderapp.dynamic.util.TooltipView

class TooltipViewModel(showing: Boolean = false,
                       private val visibleDuration: Long = 0,
                       private val hiddenDuration: Long = 0L,
                       private val onDismiss: () -> Unit = {}
) : BaseObservable() {

    var isShowing: Boolean = showing
        set(value) {
            if (field == value) return
            field = value
            notifyChange()
            // onDismiss runs only on a true-to-false change, never for an initial false value.
            if (!value) onDismiss()
        }

    fun getCurrentDuration(): Long = if (isShowing) visibleDuration else hiddenDuration

    companion object {
        @JvmStatic
        fun bind(view: TooltipView, viewModel: TooltipViewModel) {
            TooltipView.schedule(view, viewModel.isShowing, viewModel.getCurrentDuration())
            // Hiding from the view side flows back here and fires onDismiss.
            view.visibilityChangeListener = { viewModel.isShowing = view.isShowing }
        }
    }
}
