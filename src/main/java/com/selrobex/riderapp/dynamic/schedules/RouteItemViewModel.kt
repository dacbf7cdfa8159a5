/*
 * Backs one row of the route list: setRoute stores the route and notifies the binding, the getters
 * supply its color and name, and a click opens that route's schedule by name.
 */
package com.selrobex.riderapp.dynamic.schedules

import android.content.Context
import android.databinding.BaseObservable
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.parseColor
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleActivity
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteItemViewModel(
    private val context: Context,
    private val fallbackColor: Int = android.support.v4.content.ContextCompat.getColor(context, R.color.success_teal)
): BaseObservable() {
    private var route: RouteMeta? = null

    fun setRoute(route: RouteMeta?) {
        this.route = route

        // Generated data binding property ids
        notifyPropertyChanged(28)
        notifyPropertyChanged(87)
    }

    fun getColor(): Int {
        val color = route?.color?.parseColor() ?: fallbackColor
        // Alpha is forced to 255, so a color such as 0x80FF0000 is shown as the opaque 0xFFFF0000.
        return android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 255)
    }

    fun getRouteName() = route?.name ?: ""

    fun onClick() = context.startActivity(RouteScheduleActivity.newIntent(context, getRouteName()))
}
