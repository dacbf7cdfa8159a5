/*
 * Watches one ride while its screen is started and sends the rider back to booking once the ride
 * is cancelled. The viewStarted setter opens or disposes the ride subscription. A system
 * cancellation shows a confirmation dialog whose confirm and dismiss both navigate with the
 * default animation. A user cancellation navigates silently. An AtomicBoolean makes that
 * navigation happen at most once per instance.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dialogs.ConfirmationViewModel
import com.selrobex.riderapp.dialogs.DialogContent
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.rides.RideRepositoryImpl
import com.selrobex.riderapp.dynamic.util.Navigator
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.atomic.AtomicBoolean

class RideCancellationWatcher(
        private val navigator: Navigator,
        private val rideId: Long,
        private val ridesRepository: RideRepository,
        private val resources: Resources
) : ConfirmationViewModel() {

    /**
     * One-way latch, set by the first navigation.
     */
    private val canceled = AtomicBoolean(false)
    private var ridesSubscription: Disposable = Disposables.empty()

    var viewStarted = false
        set(value) {
            // A repeated true is ignored, so it cannot replace a live subscription without
            // disposing it.
            if (field == value) return else field = value
            // Stopping the view drops the subscription, so no dialog or navigation comes from a
            // stopped screen.
            if (!value) {
                ridesSubscription.dispose()
                return
            }
            ridesSubscription = ridesRepository.getRideById(rideId).subscribe(
                    { ride ->
                        when {
                            ride.isSystemCanceled -> showRideCanceledDialog()
                            // A user cancellation skips the dialog and leaves without animation.
                            ride.isUserCanceled -> navigateToBooking(true)
                        }
                    },
                    { error ->
                        when (error) {
                            is RideRepositoryImpl -> showRideCanceledDialog()
                        }
                    }
            )
        }

    private fun navigateToBooking(isSilent: Boolean) {
        // The dialog's confirm and dismiss may both fire after an emission, but only the first
        // caller navigates and closes.
        if (canceled.compareAndSet(false, true)) {
            val animationOverride = when {
                isSilent -> Navigator.AnimationSettings(0, 0) // using transition to make both activities static
                else -> null // using default close animation
            }
            navigator.navigate(BookingActivity::class.java, BookingActivity.createCancelledBundle(isSilent), animationOverride)
            // The current screen is closed after the booking screen is started.
            navigator.close()
        }
    }

    private fun showRideCanceledDialog() {
        setContent(object : DialogContent {
            override val negativeText = null
            override val title = resources.getString(R.string.ride_canceled)
            override val message = resources.getString(R.string.ride_is_no_longer_available)
            override fun getPositiveText() = resources.getString(R.string.got_it)
            override fun getSubtitle(): String? = null
            // Confirm and dismiss both leave the screen.
            override fun onConfirm() = navigateToBooking(false)
            override fun onDismiss() = navigateToBooking(false)
        })
    }
}
