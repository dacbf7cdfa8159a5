/*
 * Presents one scheduled stop for data binding: its colour, title, address, description and
 * thumbnail URL, plus a schedule adapter and visibility flags for the name and address. setRoute
 * swaps the stop, pushes its schedule into the adapter and then notifies bindings. The visibility
 * setters notify only when the flag actually changes. openPictureDetail launches the image detail
 * screen for the stop's picture.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.support.v4.graphics.ColorUtils
import android.view.View
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivity
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailItem
import com.selrobex.riderapp.dynamic.imagedetail.ViewedScheduleStopAnalyticsHandler
import com.selrobex.riderapp.dynamic.util.TimeFormatter

class RouteInfoViewModel(
    private val context: Context,
    systemPreferencesProvider: TimeFormatter,
    private val routeName: String,
    route: ScheduledRouteStop?,
    stops: RouteScheduleAdapter?
) : BaseObservable() {

    /**
     * Convenience constructor without an adapter, so one is created from the TimeFormatter.
     */
    constructor(
        context: Context,
        systemPreferencesProvider: TimeFormatter,
        routeName: String,
        route: ScheduledRouteStop? = null
    ) : this(context, systemPreferencesProvider, routeName, route, null)

    private var route: ScheduledRouteStop? = route

    /**
     * Uses the supplied adapter if present, otherwise builds a new one.
     */
    val stops = stops ?: RouteScheduleAdapter(systemPreferencesProvider)

    fun setRoute(route: ScheduledRouteStop?) {
        this.route = route
        // A null route, or one without a schedule, clears the adapter to an empty list.
        stops.schedule = route?.schedule ?: emptyList()
        notifyPropertyChanged(BR.routeColor)
        notifyPropertyChanged(BR.routeCode)
        notifyPropertyChanged(BR.stops)
    }

    private var nameHidden = false
    fun setNameHidden(hidden: Boolean) {
        // Returns early so an unchanged value triggers no binding refresh.
        if (nameHidden == hidden) return
        nameHidden = hidden
        notifyPropertyChanged(BR.nameVisibility)
    }

    private var addressHidden = false
    fun setAddressHidden(hidden: Boolean) {
        if (addressHidden == hidden) return
        addressHidden = hidden
        notifyPropertyChanged(BR.addressVisibility)
    }

    @get:Bindable
    val routeColor: Int
        get() = ColorUtils.setAlphaComponent(route?.color ?: 0xff000000.toInt(), 255)

    @get:Bindable
    val nameVisibility: Int
        get() = if (nameHidden) View.GONE else View.VISIBLE

    @get:Bindable
    val addressVisibility: Int
        get() = if (addressHidden) View.GONE else View.VISIBLE

    @get:Bindable
    val routeCode: String
        get() = route?.thumbnailUrl ?: ""

    @get:Bindable
    val name: String
        get() = route?.title ?: ""

    @get:Bindable
    val address: String
        get() = route?.address ?: ""

    @get:Bindable
    val descriptionText: String
        get() = route?.description ?: ""

    fun openPictureDetail() {
        // Does nothing when there is no route or its picture URL is null or empty.
        val route = route ?: return
        val picture = route.pictureUrl ?: return

        if (picture.isEmpty()) {
            return
        }

        val item = ImageDetailItem(picture, name, descriptionText,
                ViewedScheduleStopAnalyticsHandler(route.routeName ?: "", name))

        // The detail screen receives a single-item array holding just this picture.
        val intent = ImageDetailActivity.createIntent(context, arrayOf(item))
        context.startActivity(intent)
    }

}
