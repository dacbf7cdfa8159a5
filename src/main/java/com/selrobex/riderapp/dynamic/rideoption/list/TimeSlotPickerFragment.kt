/*
 * Shows a bottom-anchored dialog for picking a ride time and sends one USED_TIMEPICKER analytics
 * event each time it closes. It shares a TimeSlotPickerViewModel with its parent fragment: it
 * observes that model's selection and cancel events and reads its current slot when the view is
 * created. The shouldTrackDismissal flag stops the generic onDismiss path from logging a second
 * event after a selection or cancel has already been logged. Injection must run before the view
 * model lookup in onCreate, and the fragment must be hosted inside a parent fragment.
 */
package com.selrobex.riderapp.dynamic.rideoption.list

import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.TimeSlotFragmentBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2

import javax.inject.Inject

class TimeSlotPickerFragment : DialogFragment() {
    @Inject lateinit var viewModelFactory: MultiViewModelFactory
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var timeFormatter: TimeFormatter2

    private lateinit var viewModel: TimeSlotPickerViewModel
    private lateinit var binding: TimeSlotFragmentBinding

    private var shouldTrackDismissal = true
    private var originalTimeSlot: RideTimeOption = RideTimeOption.Immediate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the injected factory is needed two lines below to obtain
        // the view model.
        context!!.getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, so the dialog and its host share one
        // instance; with no parent fragment the !! throws.
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory).get(TimeSlotPickerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TimeSlotFragmentBinding.inflate(inflater, container, false)
        // Setting a lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.TimeSlotPickerAnimation
        // Snapshot of the slot shown on opening, compared against the picked slot to tell whether
        // the user changed it.
        originalTimeSlot = viewModel.selectedTimeSlot

        viewModel.selectedTime.observeEvent(this) { handleTimeSlotSelectedEvent(it) }
        viewModel.cancelEvent.observeEvent(this) { handleDismissalEvent(it) }
    }

    private fun handleTimeSlotSelectedEvent(timeSlot: RideTimeOption) {
        // Cleared so the onDismiss triggered by dismiss() below does not log a second event.
        shouldTrackDismissal = false
        // Example: opened on Immediate and Immediate picked again gives NO_CHANGE; any other slot
        // is logged as its formatted text.
        val pickedTimeAnalyticsValue =
            if (originalTimeSlot == timeSlot) {
                AnalyticsTracker.PropertyValue.NO_CHANGE.value
            } else {
                timeFormatter.formatTimeSlot(timeSlot)
            }
        analytics.track(AnalyticsParamsEvent(AnalyticsTracker.EventName.USED_TIMEPICKER, hashMapOf(
            AnalyticsTracker.EventProperty.HOW_TIMEPICKER_WAS_CLOSED.value to AnalyticsTracker.PropertyValue.TIMEPICKER_TAPPED_CLOSED.value,
            AnalyticsTracker.EventProperty.PICKED_TIME.value to pickedTimeAnalyticsValue
        )))
        dismiss()
    }

    private fun handleDismissalEvent(dismissal: Any) {
        // Cleared for the same reason as on selection: only this event is logged, not the
        // outside-tap one.
        shouldTrackDismissal = false
        analytics.track(AnalyticsParamsEvent(AnalyticsTracker.EventName.USED_TIMEPICKER, hashMapOf(
            AnalyticsTracker.EventProperty.HOW_TIMEPICKER_WAS_CLOSED.value to AnalyticsTracker.PropertyValue.TIMEPICKER_TAPPED_CLOSED.value,
            AnalyticsTracker.EventProperty.PICKED_TIME.value to AnalyticsTracker.PropertyValue.NOT_APPLICABLE.value
        )))
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Window size and position are set here, once the dialog exists, rather than in
        // onCreateView.
        configureDialogWindow()
    }

    private fun configureDialogWindow() {
        dialog.window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Full width with a fixed height from resources, pinned to the bottom below, giving a
            // bottom-sheet style panel.
            height = resources.getDimensionPixelSize(R.dimen.ride_options_timeslot_picker_height)
            // Assigning the attributes back is what makes the window apply the new width and
            // height.
            dialog.window.attributes = this
        }
        dialog.window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialog.window.setBackgroundDrawableResource(R.color.ct_white)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Sends any queued analytics events before the fragment goes away.
        analytics.flush()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Still true only when the dialog closed without a selection or cancel event, such as a
        // tap outside it; that close is logged as an outside tap with no change.
        if(shouldTrackDismissal) {
            analytics.track(
                AnalyticsParamsEvent(
                    AnalyticsTracker.EventName.USED_TIMEPICKER, hashMapOf(
                        AnalyticsTracker.EventProperty.HOW_TIMEPICKER_WAS_CLOSED.value to AnalyticsTracker.PropertyValue.TIMEPICKER_TAPPED_OUTSIDE_TIMEPICKER.value,
                        AnalyticsTracker.EventProperty.PICKED_TIME.value to AnalyticsTracker.PropertyValue.NO_CHANGE.value
                    )
                )
            )
        }
        super.onDismiss(dialog)
    }
}
