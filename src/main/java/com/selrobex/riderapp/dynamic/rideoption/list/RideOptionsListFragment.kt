/*
 * Shows a commute's ride options as a grouped list and reports what was shown to analytics.
 * Dependencies are injected in onAttach, before onCreate needs the view model factory. onCreate
 * links the fragment-scoped TimeSlotPickerViewModel with the activity-scoped RideOptionsViewModel
 * in both directions: a picked slot goes to the shared model, and the model's slot list and
 * current slot flow back to the picker. Each rideOptionsState emission rebuilds the adapter and
 * refreshes the summary fields that trackRideOptionsView reads. Ride selection and opening are
 * handed to the host through Contract.
 */
package com.selrobex.riderapp.dynamic.rideoption.list

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowInsets
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.rideOptionsShownProperties
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue
import com.selrobex.riderapp.analytics.BookedRideData
import com.selrobex.riderapp.binding.RideOptionsScreenBaseBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.enums.mergeMaps
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel
import com.selrobex.riderapp.dynamic.rideoption.list.decoration.RideInfoDividerDecoration
import com.selrobex.riderapp.dynamic.rideoption.list.items.ExpanderItem
import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionItem
import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionSection
import com.selrobex.riderapp.dynamic.rideoption.list.items.ShortRideOptionInfoItem
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.ViewHolder
import javax.inject.Inject
import timber.log.Timber

class RideOptionsListFragment : BaseBindingFragment<RideOptionsScreenBaseBinding>() {

  override val layoutId = R.layout.rideoptions_list_fragment

  @Inject
  lateinit var analytics: AnalyticsTracker

  @Inject
  lateinit var viewModelFactory: MultiViewModelFactory

  private lateinit var viewModel: RideOptionsViewModel
  private lateinit var timeSlotPickerViewModel: TimeSlotPickerViewModel
  @Inject
  lateinit var timeFormatter: TimeFormatter2
  @Inject
  lateinit var clock: TimeSource

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Must run before onCreate, which reads viewModelFactory.
    context.getAppComponent().inject(this)
  }

  private lateinit var contract: Contract

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The host context must implement Contract, or this cast throws ClassCastException.
    contract = context as Contract

    // Scoped to the activity, so the same instance is returned to anything else in that activity
    // that requests it, and it outlives this fragment.
    viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
      .get(RideOptionsViewModel::class.java)
    timeSlotPickerViewModel = ViewModelProviders.of(this, viewModelFactory)
      .get(TimeSlotPickerViewModel::class.java)

    timeSlotPickerViewModel.selectedTime
      .observeNonNull(this) { timeSlotEvent ->
        if(!timeSlotEvent.isHandled) {
          val timeSlot = timeSlotEvent.peekContent()
          val time = timeFormatter.formatTimeSlot(timeSlot)
          analytics.track(
            AnalyticsParamsEvent(
              EventName.USED_TIMEPICKER,
              hashMapOf(
                EventProperty.PICKED_TIME.value to time,
                EventProperty.HOW_TIMEPICKER_WAS_CLOSED.value to PropertyValue.TIMEPICKER_SET.value
              )
            )
          )
          // The shared model may then emit a new timeSlotOption, which the observer below feeds
          // back to the picker.
          viewModel.selectTimeSlot(timeSlot)
        }
      }
    timeSlotPickerViewModel.cancelEvent
      .observeNonNull(this) { event ->
        if(!event.isHandled) {
          analytics.track(
            AnalyticsParamsEvent(
              EventName.USED_TIMEPICKER,
              hashMapOf(
                EventProperty.HOW_TIMEPICKER_WAS_CLOSED.value to PropertyValue.TIMEPICKER_TAPPED_CLOSED.value
              )
            )
          )
        }
      }

    // Keeps the picker's slot list in step with the shared model.
    viewModel.timeSlots
      .observeNonNull(this){
        timeSlotPickerViewModel.timeSlots = it
      }
    viewModel.timeSlotOption
      .observeNonNull(this) { slot ->
        timeSlotPickerViewModel.selectedTimeSlot = slot
        // Until the first slot arrives, pickedTime stays TIME_SET_TO_NOW for analytics.
        pickedTime = timeFormatter.formatTimeSlot(slot)
      }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.viewModel = viewModel
    view.requestApplyInsets()
    binding.rideOptionsList.layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    binding.rideOptionsList.addItemDecoration(RideInfoDividerDecoration(requireContext()))
    binding.backClickListener = View.OnClickListener {
      activity?.onBackPressed()
    }
    binding.actionClickListener = View.OnClickListener {
      showTimePicker()
    }

    // Tied to the view lifecycle so the observer stops when the view is destroyed. Each emission
    // replaces the whole adapter and tracks a fresh list view.
    viewModel.rideOptionsState
      .observeNonNull(viewLifecycleOwner) {
        binding.rideOptionsList.adapter = createCommuteAdapter(it.commutes)
        updateCommuteSummary(it.commutes)
      }

    binding.rootLayout.setOnApplyWindowInsetsListener(TopInsetListener(binding.rootLayout.paddingTop))
    // Requested again after the listener is installed, so the listener receives the current
    // insets.
    view.requestApplyInsets()
  }

  /**
   * Pads the top by the status bar inset on top of the padding captured at creation, so repeated
   * dispatches don't stack. Example: initialTop 16 and inset 24 give 40 on every call, not 64. The
   * insets are consumed so children don't receive them as well.
   */
  private class TopInsetListener(private val initialTop: Int) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
      v.setPadding(
        v.paddingLeft, initialTop + insets.systemWindowInsetTop,
        v.paddingRight, v.paddingBottom
      )
      return insets.consumeSystemWindowInsets()
    }
  }

  /**
   * Written by updateCommuteSummary and read by trackRideOptionsView, so a later MAP_VIEW event
   * reports the most recent list.
   */
  private var rideOptionsShownCount: Int = 0
  private var chariotsSummary: String = ""
  private var routesSummary: String = ""
  private var pickedTime: String = PropertyValue.TIME_SET_TO_NOW.value

  private fun updateCommuteSummary(commutes: List<CommuteOption>){
    if (commutes.isNotEmpty()) {

      // Options with a null chariot share one key and count once. Example: chariot ids 5, 5, 7 and
      // null give "3 Chariots".
      chariotsSummary = commutes
        .flatMap { it.rideOptions }
        .distinctBy { it.chariot?.chariotId }
        .count().toString() + " Chariots"
      // Route names are de-duplicated, then joined with the default ", " separator.
      routesSummary = commutes
        .map { it.commute.routeName }
        .distinctBy { it }
        .joinToString()

      // Counts every ride option, including those that share a chariot.
      rideOptionsShownCount = commutes.flatMap { it.rideOptions }
        .count()
      trackRideOptionsView(PropertyValue.LIST_VIEW)

    } else {
      // An empty list is tracked as NOT_VIEWED with a no-chariots error. The summary fields keep
      // their previous values.
      analytics.track(
        AnalyticsParamsEvent(
          EventName.VIEW_RIDE_OPTIONS,
          HashMap(
            hashMapOf(
                EventProperty.WHERE_VIEWED.value to PropertyValue.NOT_VIEWED.value,
                EventProperty.TYPE_OF_RIDE_OPTION_RESPONSE.value
                to PropertyValue.ERROR_NO_CHARIOTS_AVAILABLE_TIME_PICKED.value
              ).mergeMaps(
              rideOptionsShownProperties()
                .apply { put(EventProperty.PICKED_TIME.value, pickedTime) }
            )
          )
        )
      )
    }
  }

  /**
   * Always reports the LIST screen as the conversion source.
   */
  private fun openRideOption(rideOption: RideOption, sectionIndex: Int, rideOptionIndex: Int) =
    contract.openRideOptions(
      rideOption, BookedRideData.ConversionScreen.LIST,
      sectionIndex, rideOptionIndex
    )

  /**
   * Each commute adds a header item followed by its section, so the item order follows the commute
   * order.
   */
  private fun createCommuteAdapter(commutes: List<CommuteOption>): RecyclerView.Adapter<*> {
    return GroupAdapter<ViewHolder>().apply {
      setOnItemClickListener(OnItemClickListener { item, _ ->
        when (item) {
          is ShortRideOptionInfoItem -> {
            // The header selects its commute's first ride option. first() throws if that commute
            // has no ride options.
            val rideOptionId = commutes[item.sectionIndex].rideOptions.first()
              .id
            onRideItemClicked(item.sectionIndex, rideOptionId)
          }
          is RideOptionItem -> {
            onRideItemClicked(item.index, item.rideOption.id)
          }
          is ExpanderItem -> item.toggle()
        }
      })
      // With only one commute, sections are not expandable.
      val isSingleCommute = commutes.size == 1
      commutes.forEachIndexed { i, commute ->
        val sectionRideOptions = commute.rideOptions
        val sectionIndex = i
        val section = RideOptionSection(i, sectionRideOptions, { selectedRideOption ->
          openRideOption(
            selectedRideOption, sectionIndex,
            sectionRideOptions.indexOf(selectedRideOption)
          )
        }, clock, expandable = !isSingleCommute)
        addAll(listOf(ShortRideOptionInfoItem(i, commute.commute), section))
      }
    }
  }

  private fun onRideItemClicked(commuteOptionIndex: Int, rideOptionId: Long?) {
    Timber.d("onRideItemClicked. commuteOptionIndex: $commuteOptionIndex, rideOptionId: $rideOptionId")
    // MAP_VIEW is tracked only when the host accepts the selection.
    if (contract.selectRideOption(commuteOptionIndex, rideOptionId)) {
      trackRideOptionsView(PropertyValue.MAP_VIEW)
    }
  }

  private fun trackRideOptionsView(
    whereViewed: PropertyValue
  ) {
    analytics.track(
      AnalyticsParamsEvent(
        EventName.VIEW_RIDE_OPTIONS,
        hashMapOf(
          EventProperty.WHERE_VIEWED.value to whereViewed.value,
          EventProperty.NUMBER_OF_RIDE_OPTIONS_SHOWN.value to rideOptionsShownCount,
          EventProperty.TYPE_OF_RIDE_OPTION_RESPONSE.value to PropertyValue.RIDE_OPTIONS_PROVIDED.value,
          EventProperty.NUMBER_OF_CHARIOTS_FOR_THAT_RIDE_OPTION_SHOWN.value to chariotsSummary,
          EventProperty.PICKED_TIME.value to pickedTime,
          EventProperty.RIDE_OPTIONS_ROUTES_SHOWN.value to routesSummary
        )
      )
    )
  }

  private fun showTimePicker() {
    // Shown as a child, so the dialog's lifecycle follows this fragment.
    TimeSlotPickerFragment().show(childFragmentManager, TAG_TIME_PICKER)
  }

  override fun onDestroy() {
    // Flushes queued analytics before the fragment is torn down.
    analytics.flush()
    super.onDestroy()
  }

  /**
   * Must be implemented by the host context, which onCreate casts to this type.
   */
  interface Contract {
    fun selectRideOption(commuteOptionIndex: Int, rideOptionId: Long?): Boolean
    fun openRideOptions(
      selectedRideOption: RideOption,
      screen: BookedRideData.ConversionScreen,
      commuteOptionIndex: Int,
      rideOptionIndex: Int
    )

  }
}

private const val TAG_TIME_PICKER = "TimePickerTag"
