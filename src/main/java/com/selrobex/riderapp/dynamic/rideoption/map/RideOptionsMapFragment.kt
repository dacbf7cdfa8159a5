package com.selrobex.riderapp.dynamic.rideoption.map

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideOptionsBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel
import com.selrobex.riderapp.dynamic.util.SimplePageChangeListener
import javax.inject.Inject

/**
 * The ride options on a map: the chariots, stops and legs of the selected commute option, with a
 * pager of the commute options ([RideOptionsMapFragment2] pages) over it. Paging selects the commute
 * option the map shows; the back button dismisses this screen.
 */
class RideOptionsMapFragment : BaseBindingFragment<RideOptionsBinding>() {

    override val layoutId = R.layout.rideoptions_map_fragment

    @Inject lateinit var viewModelFactory: MultiViewModelFactory
    private lateinit var viewModel: RideOptionsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        context!!.getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Shared with the activity and the list, which selected the commute option shown first.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[RideOptionsViewModel::class.java]
        // Shown before the visibility is observed, so a dismissal left from an earlier visit does
        // not close this one.
        viewModel.showDialog()
        viewModel.isDialogVisible.observeNonNull(this) { visible ->
            if (!visible) requireActivity().onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.map.onCreate(savedInstanceState)
        binding.map.getMapAsync(binding.map)

        val pagerAdapter = RideOptionsPagerAdapter(childFragmentManager)
        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(value: Int) = viewModel.selectRideOption(value)
        })
        viewModel.rideOptionsState.observeNonNull(this) { pagerAdapter.items = it.commutes }
        binding.setViewModel(viewModel)
    }

    override fun onStart() {
        super.onStart()
        binding.map.viewStarted = true
    }

    override fun onStop() {
        binding.map.viewStarted = false
        super.onStop()
    }

    override fun onDestroyView() {
        binding.map.onDestroy()
        super.onDestroyView()
    }
}
