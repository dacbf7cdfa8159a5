/*
 * Shows one commute option as a list of its ride options inside a page, built from the
 * CommuteOption and index packed into its arguments by Factory.create. onCreate injects
 * dependencies, reads the arguments and builds a CommuteSectionItem plus a trip-details header
 * model. Tapping a row stores the selected ride option id in a view model shared by the activity.
 * That view model's selection then feeds back into the section's time display. Choosing a ride
 * option goes to the host activity through RideOptionSelectionListener, with both the commute
 * index and the ride option's index.
 */
package com.selrobex.riderapp.dynamic.rideoption.map

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.BookedRideData
import com.selrobex.riderapp.binding.RideOptionsListBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.observe
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel
import com.selrobex.riderapp.dynamic.rideoption.list.decoration.RideInfoDividerDecoration
import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem
import com.selrobex.riderapp.dynamic.rideoption.list.items.CommuteSectionItem
import com.selrobex.riderapp.dynamic.rideoption.list.items.RideOptionItem
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2
import com.selrobex.riderapp.dynamic.util.TimeSource
import javax.inject.Inject
import timber.log.Timber

class RideOptionsMapFragment2 : BaseBindingFragment<RideOptionsListBinding>() {

    companion object Factory {
        /**
         * The index is stored next to the option so the fragment can report its page position when
         * a ride option is chosen.
         */
        fun create(commuteOption: CommuteOption, position: Int): RideOptionsMapFragment2 {
            val bundle = Bundle().apply {
                RideOptionArgs.putRideOption(this, commuteOption)
                RideOptionArgs.putCommuteOptionIndex(this, position)
            }
            return RideOptionsMapFragment2().apply { arguments = bundle }
        }
    }

    override val layoutId get() = R.layout.rideoptions_ride_option_fragment

    interface RideOptionSelectionListener {
        fun openRideOptions(
            rideOption: RideOption,
            conversionScreen: BookedRideData.ConversionScreen,
            commuteOptionIndexPosition: Int,
            rideOptionIndexPosition: Int
        )
    }

    /**
     * Set in onAttach, which runs before onCreate, so callbacks built in onCreate can use it.
     */
    private lateinit var contract: RideOptionSelectionListener

    @Inject lateinit var clock: TimeSource
    @Inject lateinit var timeFormatter: TimeFormatter2

    @Inject
    lateinit var googleMapsIntentsManager: MapIntentFactory
    private lateinit var rideOptionsSection: CommuteSectionItem
    private val adapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.databinding.ViewHolder<*>>()

    @Inject lateinit var viewModelFactory: MultiViewModelFactory
    private lateinit var viewModel: RideOptionsViewModel

    private var tripDetailsViewModel: BaseRideInfoItem.BaseRideInfoItemViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host has to implement RideOptionSelectionListener
        contract = context as RideOptionSelectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before any later
        // step reads them.
        context!!.getAppComponent().inject(this)

        super.onCreate(savedInstanceState)

        // Scoped to the activity, so every page fragment shares one selection state.
        viewModel = ViewModelProviders.of(
            requireActivity(), viewModelFactory
        )[RideOptionsViewModel::class.java]

        val args = arguments!!
        val commuteOption = RideOptionArgs.getRideOption(args)
        // The callback reads the commute index from the arguments at call time. The ride option's
        // position comes from indexOf, which gives -1 if the option is not in
        // commuteOption.rideOptions.
        rideOptionsSection = CommuteSectionItem(
            commuteOption,
            googleMapsIntentsManager,
            { rideOption: RideOption -> notifyRideOptionSelected(rideOption, RideOptionArgs.getCommuteOptionIndex(arguments!!), commuteOption.rideOptions.indexOf(rideOption)) },
            clock)

        // The header's click action calls toggle, which expands or collapses the section.
        tripDetailsViewModel = BaseRideInfoItem.BaseRideInfoItemViewModel(
            commuteOption.commute,
            R.string.ride_option_trip_details,
            0f,
            { toggle() })

        adapter.add(rideOptionsSection)
        // Only taps on RideOptionItem rows change the selection; other items are ignored.
        adapter.setOnItemClickListener(object: com.xwray.groupie.OnItemClickListener {
            override fun onItemClick(item: com.xwray.groupie.Item<*>, v: View) {
                if (item is RideOptionItem)
                    onRideItemClicked(item.rideOption.id)
            }
        })

        // Each new selected id, including one set from another page through the shared view model,
        // updates the section's times.
        observe(viewModel.selectedRideOptionId, this) {
            Timber.d("selectedRideOptionId: ${it}")
            rideOptionsSection.setTime(it)
        }
    }

    /**
     * Flips the header state and gives the section the same value, so both stay in step. When the
     * list expands, it scrolls back to the first row.
     */
    private fun toggle() {
        tripDetailsViewModel?.apply {
            setExpanded(!isExpanded)
            rideOptionsSection.setExpanded(isExpanded)
            if (isExpanded) {
                binding.rideOptionsList.smoothScrollToPosition(0)
            }
        }
    }

    private fun onRideItemClicked(rideOptionId: Long?) {
        Timber.d("onRideItemClicked. rideOptionId: $rideOptionId")
        viewModel.setSelectedRideOptionId(rideOptionId)
    }

    private fun notifyRideOptionSelected(rideOption: RideOption, commuteOptionIndexPosition: Int, rideOptionIndexPosition: Int) {
        contract.openRideOptions(rideOption, BookedRideData.ConversionScreen.MAP, commuteOptionIndexPosition, rideOptionIndexPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and its items are created in onCreate and outlive the view, so they are
        // reattached each time a view is made.
        binding.rideOptionsList.adapter = adapter
        binding.rideOptionsList.addItemDecoration(RideInfoDividerDecoration(requireContext()))

        // The header model is bound here because the binding exists only after the view is
        // created.
        binding.viewModel = tripDetailsViewModel
        binding.viewModel?.notifyChange()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it drops the link to the old RecyclerView.
        binding.rideOptionsList.adapter = null
        super.onDestroyView()
    }

}
