/*
 * Shows every schedule of one named route as a tab in a ViewPager, one page per schedule. onCreate
 * injects its dependencies, loads the RouteMeta records that share the route name from Realm,
 * sorts them by indicator and hands them to RouteScheduleViewModel, which feeds the pager adapter.
 * An analytics event is sent once at creation and again on each tab selection. The page listener
 * stores the chosen page in the view model, and onStart moves the pager back to that page.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.VIEWED_ROUTE_SCHEDULE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.MARKET
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.ROUTE_NAME
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.TAB
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.AM
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.PM
import com.selrobex.riderapp.base.BaseActivity
import com.selrobex.riderapp.binding.RouteInfoBinding3
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.enums.isAm
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.model.RouteMeta
import com.selrobex.riderapp.util.AppUtils
import org.joda.time.DateTime

class RouteScheduleActivity : BaseActivity() {

    /**
     * Set by the inject call in onCreate, which runs before the view model is built with it.
     */
    lateinit var clock: TimeSource

    lateinit var analytics: AnalyticsTracker

    lateinit var cityManager: CityManager

    private lateinit var viewModel: RouteScheduleViewModel

    private fun getRouteName(): String {
        // Falls back to an empty string when the activity was started without extras, which leaves
        // the Realm query and the toolbar title using "".
        return intent?.extras?.getString(ROUTE_NAME_KEY) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_route_schedule)

        viewModel = RouteScheduleViewModel(this, supportFragmentManager, clock)

        binding.routeInfoViewModel = viewModel

        // Several RouteMeta rows can share one name, one per indicator.
        val routes = AppUtils.getRealm()
                .where(RouteMeta::class.java)
                .equalTo("name", getRouteName())
                .findAll()

        // Sorting the indicator strings puts "am" before "pm", so with both schedules the AM page
        // is index 0, matching how trackViewedSchedule maps 0 to AM. The view model setter
        // forwards the list to the pager adapter.
        viewModel.schedules = routes.orEmpty().sortedBy { it.indicator }

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Only onTabSelected is tracked, so reselecting the current tab sends no event.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                trackViewedSchedule(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
        // Reports the tab the user is assumed to land on from the clock: 0 before noon, 1 after.
        // It fires on every onCreate, including recreation.
        trackViewedSchedule(if (DateTime(clock.currentTimeMillis(), clock.defaultTimeZone).isAm) 0 else 1)

        // Keeps viewModel.selectedPosition current so onStart can restore the page.
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = getRouteName()
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        }
    }

    /**
     * Position 0 is reported as AM and every other position as PM. Market is an empty string when
     * there is no current city.
     */
    private fun trackViewedSchedule(tab: Int) {
        val cityName = cityManager.getCurrentCity()?.name.orEmpty()
        val props = hashMapOf<String, Any>(
                ROUTE_NAME.value to getRouteName(),
                MARKET.value to cityName)
        props[TAB.value] = if (tab == 0) AM.value else PM.value
        analytics.track(AnalyticsParamsEvent(VIEWED_ROUTE_SCHEDULE, props))
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            viewModel.selectedPosition = position
        }
    }

    override fun onStart() {
        super.onStart()
        // While nothing has been selected, selectedPosition returns the clock-based default, so
        // the first start jumps to the AM or PM page. post defers the jump until queued pager work
        // has run, and false skips the scroll animation.
        if (binding.viewPager.currentItem != viewModel.selectedPosition) {
            binding.viewPager.post { binding.viewPager.setCurrentItem(viewModel.selectedPosition, false) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onCreate.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends queued analytics events before the activity closes.
        analytics.flush()
        finish()
        return true
    }

    private lateinit var binding: RouteInfoBinding3

    companion object {

        private const val ROUTE_NAME_KEY = "route_name"

        /**
         * Builds the intent that getRouteName reads. The name goes under ROUTE_NAME_KEY.
         */
        fun newIntent(context: Context, routeName: String): Intent =
                Intent(context, RouteScheduleActivity::class.java).apply {
                    putExtra(ROUTE_NAME_KEY, routeName)
                }
    }
}
