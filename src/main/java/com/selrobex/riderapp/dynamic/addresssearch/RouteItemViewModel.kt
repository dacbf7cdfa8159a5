/*
 * Binds a route row that shows the route's name and color, plus an up or down arrow that reflects
 * whether the row is expanded. Clicks are passed to the supplied callback.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.databinding.BaseObservable
import android.support.v4.content.ContextCompat
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.ChariotApplication
import com.selrobex.riderapp.dynamic.enums.parseColor
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteItemViewModel(private val itemClick: () -> Unit) : BaseObservable() {

  private var routeMeta: RouteMeta? = null
  private var expanded = false

  /**
   * The setter notifies bound views even when the value is unchanged.
   */
  var isExpanded: Boolean
    get() = expanded
    set(isExpanded) {
      this.expanded = isExpanded
      notifyPropertyChanged(61)
    }

  fun getArrowResource(): Int {
    return if (expanded) R.drawable.ic_list_arrow_up else R.drawable.ic_list_arrow_down
  }

  fun getRouteColor(): Int {
    // When the route has no color, or parseColor returns null, the app's teal color is used
    // instead.
    routeMeta?.let {
      val resource = it.color?.parseColor()

      if (resource != null) {
        return resource
      }
    }

    return ContextCompat.getColor(ChariotApplication.getInstance(), R.color.primary_teal)
  }

  fun getRouteName(): String {
    return routeMeta?.name ?: ""
  }

  /**
   * notifyChange refreshes every bound property, since the name and the color both come from the
   * meta.
   */
  fun setRouteMeta(routeMeta: RouteMeta?) {
    this.routeMeta = routeMeta
    notifyChange()
  }

  fun onClick() {
    itemClick()
  }
}
