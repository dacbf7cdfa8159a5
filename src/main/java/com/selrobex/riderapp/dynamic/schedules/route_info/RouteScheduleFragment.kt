/*
 * Shows the stops of one route schedule, found by a Realm id passed in the fragment arguments.
 * onCreate loads the RouteMeta, subscribes to the service route and turns each stop into a
 * ScheduledRouteStop. It caches the result in stops and pushes it to the adapter if a view already
 * exists. onCreateView builds a fresh RouteStopsViewModel from the cache, so stops reach the
 * screen whether they arrive before or after the view is built. The subscription is disposed in
 * onDestroy.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RouteInfoBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.selrobex.riderapp.networking.model.RouteMeta
import com.selrobex.riderapp.util.AppUtils
import com.squareup.leakcanary.RefWatcher
import io.reactivex.disposables.Disposable
import timber.log.Timber

class RouteScheduleFragment : Fragment() {

    private val routeId: Int
        get() = arguments?.getInt(ROUTE_ID_KEY) ?: throw IllegalStateException("No route ID provided")

    private val paddingTop: Float
        get() = arguments?.getFloat(PADDING_TOP) ?: 0f

    private lateinit var route: RouteMeta
    lateinit var refWatcher: RefWatcher
    lateinit var systemPreferencesProvider: TimeFormatter
    lateinit var scheduleRepository: ServiceRouteRepository
    private var disposable : Disposable? = null
    private var adapter : RouteStopsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the use of scheduleRepository and refWatcher. The !! throws if the fragment
        // is not attached.
        context!!.getAppComponent().inject(this)

        val searchedRoute = AppUtils.getRealm().where<RouteMeta>(RouteMeta::class.java).equalTo("id", routeId).findFirst()
        if (searchedRoute != null) {
            route = searchedRoute

            val singleObj =
                scheduleRepository.findServiceRoute(route.id)
                    .map { it.stops.map { stop -> ScheduledRouteStop(it, stop, route.stops.first { it.id == stop.id }, route.name) } }
            disposable = singleObj.subscribe({
                // Cached so a later onCreateView can seed the new adapter.
                stops = it
                // adapter is null until onCreateView runs, so early results are only cached.
                adapter?.updateStops(it, route.name)
            }, Timber::e)
        } else {
            Timber.e("Failed to find route with id $routeId in Realm database")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the callback from updating an adapter after the fragment is gone, before the leak
        // watcher checks this instance.
        disposable?.dispose()
        refWatcher.watch(this)
    }

    private var stops = listOf<ScheduledRouteStop>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: RouteInfoBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_route_schedule, container, false)

         // A new view model is made for each view, replacing any earlier one.
         adapter = RouteStopsViewModel(systemPreferencesProvider, stops, paddingTop)
         // The constructor does not set the route name, so cached stops are passed again through
         // updateStops to set it.
         if (stops.isNotEmpty()) adapter?.updateStops(stops, route.name)
        binding.routeInfo = adapter

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ROUTE_ID_KEY = "route_id"
        private const val PADDING_TOP = "padding_top_px"

        /**
         * Stores the id and padding under the keys that routeId and paddingTop read back.
         */
        fun newInstance(routeId: Int, tabPadding: Float): RouteScheduleFragment {
            return RouteScheduleFragment().apply {
                arguments = Bundle().apply {
                    putInt(ROUTE_ID_KEY, routeId)
                    putFloat(PADDING_TOP, tabPadding)
                }
            }
        }
    }
}
