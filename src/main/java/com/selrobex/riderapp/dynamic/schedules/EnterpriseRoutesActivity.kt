/*
 * Shows the user's enterprise routes in a list under a toolbar with a close button. onCreate
 * injects the repositories, inflates the binding and attaches a new RouteListViewModel, whose
 * adapter feeds the list. onStart fetches the routes, sorts them by name, drops repeated names and
 * passes the result to the view model. Fetch errors are only logged.
 */
package com.selrobex.riderapp.dynamic.schedules

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.selrobex.riderapp.R
import com.selrobex.riderapp.api.ChariotApiRepository
import com.selrobex.riderapp.base.BaseActivity
import com.selrobex.riderapp.binding.ToolbarBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.networking.model.RouteMeta
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject

class EnterpriseRoutesActivity : BaseActivity() {

    @Inject
    lateinit var chariotApiRepository: ChariotApiRepository

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var binding: ToolbarBinding

    private lateinit var viewModel: RouteListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getAppComponent().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_enterprise_schedules)
        // A new view model is made on every onCreate, so a recreated activity starts with null
        // routes and fetches again.
        viewModel = RouteListViewModel()

        binding.setScheduleViewModel(viewModel)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setTitle(R.string.service_schedule)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_24dp)
        }
    }

    override fun onStart() {
        super.onStart()

        // Null means nothing has loaded yet. A loaded list is kept, so coming back to this screen
        // does not refetch, while a failed request leaves it null and the next onStart retries.
        if (viewModel.routes == null) {
            addDisposables(
                chariotApiRepository.getUserEnterpriseStops()
                    .map(RouteSortMapper)
                    .map(RouteDeduplicator)
                    .subscribe(
                        Consumer { viewModel.updateRoutes(it) },
                        RouteErrorLogger
                    )
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    private object RouteSortMapper: Function<List<RouteMeta>, List<RouteMeta>> {
        override fun apply(t: List<RouteMeta>): List<RouteMeta> = sortRoutes(t)

        /**
         * compareValues puts a null name first, and sortedWith is stable, so routes with the same
         * name keep their server order; names B, A, B become A, B, B.
         */
        fun sortRoutes(routes: List<RouteMeta>) = routes.sortedWith(RouteNameComparator())

        class RouteNameComparator: Comparator<RouteMeta> {
            override fun compare(o1: RouteMeta, o2: RouteMeta) = compareValues(o1.name, o2.name)
        }
    }

    private object RouteDeduplicator: Function<List<RouteMeta>, List<RouteMeta>> {
        override fun apply(t: List<RouteMeta>) = deduplicateRoutes(t)

        // Keeps only the first route for each name
        fun deduplicateRoutes(routes: List<RouteMeta>): List<RouteMeta> {
            // The nullable set treats a null name like any other. add returns false for a name
            // already seen, so sorted A, B, B gives A, B.
            val names = HashSet<String?>()
            val deduped = ArrayList<RouteMeta>()

            routes.forEach {
                if (names.add(it.name)) {
                    deduped.add(it)
                }
            }

            return deduped
        }
    }

    private object RouteErrorLogger: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            timber.log.Timber.e(e, "error during getting User Enterprise Stops")
        }
    }
}
