/*
 * Shows past rides as a list grouped by year. onCreate injects dependencies, reads the current
 * city once, creates the view model and starts loading before any view exists; onCreateView then
 * binds that view model and the adapter to the layout. loadRides shows a progress dialog and the
 * loading state while fetching, gives the grouped rows to the adapter and sets the empty flag; a
 * failed fetch is only logged.
 */
package com.selrobex.riderapp.fragments.ridehistory

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.adapter.RideAdapter
import com.selrobex.riderapp.base.NetworkPresenter
import com.selrobex.riderapp.base.NetworkView
import com.selrobex.riderapp.binding.ListHeaderBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.util.showProgressDialog
import com.selrobex.riderapp.fragments.BaseMvpFragment
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.networking.model.PastRide
import com.selrobex.riderapp.util.ScreenTracker
import javax.inject.Inject

class RideHistoryFragment : BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>>() {

    @Inject
    lateinit var ridesRepository: RideRepository
    @Inject
    lateinit var cityManager: CityManager

    private lateinit var viewModel: RideHistoryViewModel
    /**
     * Created with the fragment, so it can receive rides even before onCreateView binds it to the
     * list.
     */
    private val adapter: RideAdapter = RideAdapter()

    /**
     * Read once in onCreate; every RideItem shares this value for fare formatting.
     */
    private var currentCity: City? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent(activity).inject(this)
        currentCity = cityManager.getCurrentCity()
        viewModel = RideHistoryViewModel()
        // Loading starts here, so the result may arrive before or after the view is bound; adapter
        // and view model are fields to cover both orders.
        loadRides()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: ListHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ride_history, container, false)
        binding.fragment = viewModel
        binding.cityList.adapter = adapter
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.trackScreen(activity, "Ride History Screen")
    }

    override fun getTitle(): String = getString(R.string.my_rides)

    private fun loadRides() {
        // Set inside doOnSubscribe and read in doFinally, so it has to be a captured var.
        var progressDialog: io.reactivex.disposables.Disposable? = null
        addDisposables(ridesRepository.getPastRides2()
                .doOnSubscribe{
                    viewModel.setLoading(true)
                    progressDialog = activity.showProgressDialog(R.string.loading_your_rides, false)
                }
                .doFinally{
                    // doFinally runs after success, error or disposal, so the loading flag and the
                    // dialog are cleared in each case.
                    viewModel.setLoading(false)
                    progressDialog?.dispose()
                }
                .subscribe({ rides ->
                    adapter.rides = groupRides(rides)
                    // Together with loading being cleared, an empty result shows the empty state
                    // instead of the list.
                    viewModel.setEmpty(rides.isEmpty())
                }, FetchErrorHandler))
    }

    /**
     * A header is added whenever a ride's year differs from the one before, so grouping relies on
     * rides arriving ordered by year: years A, A, B give Header A, ride, ride, Header B, ride,
     * while A, B, A would give three headers.
     */
    private fun groupRides(rides: List<PastRide>): List<ListItem> {
        val consolidated: MutableList<ListItem> = ArrayList()
        // The 0 start makes the first ride emit a header, as long as no ride reports year 0.
        var lastYear = 0
        rides.forEach { ride ->
            if(lastYear != ride.year()) {
                lastYear = ride.year()
                consolidated.add(ListItem.Header(ride.year()))
            }
            consolidated.add(ListItem.RideItem(ride, currentCity))
        }
        return consolidated
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After an error, setEmpty is never called, so empty keeps its initial true and doFinally's
     * cleared loading flag makes the empty state appear.
     */
    private object FetchErrorHandler : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            timber.log.Timber.e(e, "Failed to fetch ride history")
        }
    }
}
