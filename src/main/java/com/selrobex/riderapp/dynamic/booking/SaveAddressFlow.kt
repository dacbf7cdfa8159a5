/*
 * Shows a modal offering to save the pickup or dropoff location as home or work, driven by the
 * booking view model's marker mode. attach stores the view model, reads the overlay view and its
 * dismiss duration, registers a marker mode observer and re-shows a modal saved in the instance
 * state. It must run before showOverlay, which reads those lateinit fields. Each modal records a
 * FlowState, which onSaveInstanceState writes out and which the modal queue's completion callback
 * clears before telling the view model the flow is finished.
 */
package com.selrobex.riderapp.dynamic.booking

import android.app.Activity
import android.app.FragmentManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.selrobex.modal.Modal
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.dynamic.addresssearch.SaveAddressDialogFragment
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.util.OverlayAnimator
import com.selrobex.riderapp.models.serialized.ChariotLocation

/**
 * This flow has a few steps, depends on the state of [BookingViewModel]:
 *
 * 1. Update the marker mode on BookingViewModel which leads to showing the save address modal
 * 2. Once the save address modal is done, we call [BookingViewModel.finishSaveAddressFlow]
 */
class SaveAddressFlow {
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var fragmentManager: FragmentManager
    private val dialogQueue = Modal()
    /**
     * Non-null only between showSaveModal and the completion callback passed to dialogQueue.
     */
    private var flowState: FlowState? = null
    /**
     * Loaded from an integer resource in attach and handed to OverlayAnimator as milliseconds.
     */
    private var overlayDismissMs = 0L
    private lateinit var overlay: View

    fun attach(activity: Activity, bookingViewModel: BookingViewModel, savedInstanceState: Bundle?, analytics: AnalyticsTracker) {
        this.bookingViewModel = bookingViewModel
        overlayDismissMs = activity.resources.getInteger(R.integer.save_to_profile_overlay_auto_dismiss_duration_ms).toLong()
        overlay = activity.findViewById(R.id.save_to_profile_overlay)

        // Any mode other than NONE picks the pickup selection when isPickup is true, else the
        // dropoff one; for example, DROPOFF_WORK uses dropoffSelection. A selection without a
        // location shows no modal.
        bookingViewModel.markerMode.observeField { markerMode ->
            if (markerMode != SaveMode.NONE) {
                (if (markerMode.isPickup) bookingViewModel.pickupSelection else bookingViewModel.dropoffSelection)
                        .location?.let { chariotLocation ->
                    this@SaveAddressFlow.showSaveModal(activity,
                            FlowState(
                                    markerMode,
                                    chariotLocation.toBundle()
                            ), analytics)
                }
            }
        }

        // Restoring reuses the saved mode and location bundle directly, without reading the
        // current marker mode.
        savedInstanceState?.getParcelable<FlowState>(STATE)?.let {
            showSaveModal(activity, it, analytics)
        }
    }

    fun onDestroy() {
        // Finishes the modal queue.
        dialogQueue.finish()
    }

    fun onSaveInstanceState(outBundle: Bundle) {
        // flowState is null unless a modal is in progress, so nothing is restored in that case.
        outBundle.putParcelable(STATE, flowState)
    }

    fun showOverlay() {
        // A new animator is created on every call.
        OverlayAnimator(overlay).show(overlayDismissMs)
    }

    private fun showSaveModal(activity: Activity, state: FlowState, analytics: AnalyticsTracker) {
        flowState = state
        // Re-read on each modal so the save dialog fragment is shown through the current
        // activity's manager.
        fragmentManager = activity.fragmentManager
        // Home picks the home title, button and icon; every other mode gets the work ones.
        val home = state.mode.isHome
        val title = if (home) R.string.save_address_modal_title_home else R.string.save_address_modal_title_work
        val action = if (home) R.string.save_home else R.string.save_work
        val icon = if (home) R.drawable.ic_save_home_modal else R.drawable.ic_save_work_modal
        val chariotLocation = ChariotLocation.fromBundle(state.locationBundle)

        val saveAddressModal = activity.showModal {
            this.icon = getDrawable(icon)
            this.title = getString(title)
            description = chariotLocation.mainDisplayDescription
            // The secondary line is appended on a new line only when it is non-empty.
            if (!chariotLocation.subDisplayDescription.isNullOrEmpty()) {
                description = description + "\n" + chariotLocation.subDisplayDescription
            }

            setPrimaryAction(createAction(getString(action)) {
                SaveAddressDialogFragment.newInstance(
                    home,
                    chariotLocation
                ).show(fragmentManager, "saveDialogFragment")
                // The modal is cancelled once the dialog fragment has been shown.
                cancel()
            })

            setSecondaryAction(createAction(getString(R.string.cancel)) {
                cancel()
            })

            setCancelable(true)
        }

        // The event depends only on pickup versus dropoff, not home versus work.
        if (state.mode.isPickup) {
            analytics.track(AnalyticsSimpleEvent(EventName.SAW_C_NUX_1_PICKUP))
        } else {
            analytics.track(AnalyticsSimpleEvent(EventName.SAW_C_NUX_2_DROPOFF))
        }
        analytics.flush()

        // This callback resets flowState so a later save writes nothing, then ends the flow on the
        // view model.
        dialogQueue.show(saveAddressModal) {
            flowState = null
            bookingViewModel.finishSaveAddressFlow()
        }
    }

    /**
     * The mode is parcelled by enum name and the location as a Bundle. createFromParcel must read
     * them in the same order writeToParcel writes them, and valueOf throws on a name SaveMode
     * lacks.
     */
    private data class FlowState(val mode: SaveMode, val locationBundle: Bundle) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FlowState> = FlowStateCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mode.name)
            parcel.writeBundle(locationBundle)
        }

        class FlowStateCreator : Parcelable.Creator<FlowState> {
            override fun createFromParcel(parcel: Parcel) =
                    FlowState(SaveMode.valueOf(parcel.readString()),
                            parcel.readBundle())

            override fun newArray(i: Int) = arrayOfNulls<FlowState>(i)
        }
    }

    companion object {
        /**
         * Key under which FlowState is put into and read from the saved instance state.
         */
        private const val STATE = "SaveAddressFlow.state"
    }
}
