/*
 * Bindable state for the ride detail cancel modal, with visibility taken from cancelState.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.databinding.BaseObservable

class RideDetailModal(
        private val onDismissAction: () -> Unit = {},
        private val onNegativeAction: () -> Unit = {},
        private val onPositiveAction: () -> Unit = {}
) : BaseObservable() {

    var cancelState: CancelState = CancelState.HIDDEN
        set(value) {
            // Only a real change notifies bindings.
            if (field == value) return else field = value
            notifyPropertyChanged(160)
        }

    val isShowing get() = cancelState != CancelState.HIDDEN

    fun onPositiveClick() = onPositiveAction()
    fun onDismissClick() = onDismissAction()
    fun onNegativeClick() = onNegativeAction()

    // Returns whether the modal was showing, and hides it only then; on HIDDEN it returns false
    // and sends no notification.
    fun hide() = (isShowing).also { if (it) cancelState = CancelState.HIDDEN }
    fun cancel() { cancelState = CancelState.CANCELLED }
}
