/*
 * Binds one search result row. It exposes the location's text and an icon that switches between
 * the recent style and the place style. On click it records analytics about how the location was
 * entered, then hands the location to the selection listener.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.databinding.BaseObservable
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue
import com.selrobex.riderapp.analytics.inputMethodEvent
import com.selrobex.riderapp.dynamic.addresssearch.AddressListItems.SearchScenario
import com.selrobex.riderapp.models.serialized.ChariotLocation

class LocationItemViewModel(private val searchItemSelectedListener: SearchItemSelectedListener, private val analytics: AnalyticsTracker, private val scenario: SearchScenario) : BaseObservable() {

  /**
   * Setting a location notifies two bindable properties so that bound views refresh.
   */
  var location: ChariotLocation? = null
    set(location) {
      field = location
      notifyPropertyChanged(18)
      notifyPropertyChanged(111)
    }
  private var recent = false

  fun getIconResource(): Int {
    return if (recent) R.drawable.ic_recent else R.drawable.ic_place
  }

  fun getMainText(): String {
    return this.location?.mainDisplayDescription ?: ""
  }

  fun getSubText(): String {
    return this.location?.subDisplayDescription ?: ""
  }

  /**
   * A repeated call with the same value skips the notification, which avoids needless rebinding.
   */
  fun setRecent(recent: Boolean) {
    if (this.recent == recent) {
      return
    }

    this.recent = recent
    notifyPropertyChanged(64)
  }

  fun onItemClick() {
    if (recent) {
      // Only the PICKUP and DROPOFF scenarios record an input-method event, and other scenarios
      // record nothing here, though a recent row still records the last-search click below.
      when (scenario) {
        SearchScenario.PICKUP -> analytics.track(inputMethodEvent(EventName.ENTER_PICKUP, PropertyValue.SEARCH_RECENTS))
        SearchScenario.DROPOFF -> analytics.track(inputMethodEvent(EventName.ENTER_DROPOFF, PropertyValue.SEARCH_RECENTS))
        else -> {}
      }

      analytics.track(AnalyticsSimpleEvent(EventName.LAST_SEARCH_RESULT_CLICK))
    } else {
      when (scenario) {
        SearchScenario.PICKUP -> analytics.track(inputMethodEvent(EventName.ENTER_PICKUP, PropertyValue.SEARCH_TYPED))
        SearchScenario.DROPOFF -> analytics.track(inputMethodEvent(EventName.ENTER_DROPOFF, PropertyValue.SEARCH_TYPED))
        else -> {}
      }
    }

    // The property is copied to a local so the null check holds for this mutable value. If no
    // location is set, the input-method events above are still sent but the listener is not
    // called.
    val location = this.location
    if (location != null) {
      // Names are compared exactly, so a location named "home" would not count as a Home click.
      if (location.name == "Home") {
        analytics.track(AnalyticsSimpleEvent(EventName.HOME_CLICK))
      } else if (location.name == "Work") {
        analytics.track(AnalyticsSimpleEvent(EventName.WORK_CLICK))
      }

      searchItemSelectedListener.onLocationSelected(location)
    }
  }
}
