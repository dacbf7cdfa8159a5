/*
 * Backs a search results list. It owns the address adapter, a vertical divider and two visibility
 * flags, and setLocations fills the adapter and shows either the list or the empty state.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.ObservableInt
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.addresssearch.AddressListItems.SearchScenario
import com.selrobex.riderapp.models.serialized.ChariotLocation

class SearchResultsViewModel(context: Context, searchItemSelectedListener: SearchItemSelectedListener, analytics: AnalyticsTracker, scenario: SearchScenario) : BaseObservable() {
  val adapter: com.selrobex.riderapp.dynamic.addresssearch.AddressListItems
  val listVisibility = ObservableInt(View.GONE)
  val emptyVisibility = ObservableInt(View.GONE)
  /**
   * The !! throws during construction if the divider drawable cannot be loaded.
   */
  val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
    setDrawable(ContextCompat.getDrawable(context, R.drawable.address_search_list_divider)!!)
  }

  init {
    this.adapter = AddressListItems(searchItemSelectedListener, analytics, scenario)
  }

  /**
   * The list goes to the adapter's recent-locations setter, and exactly one of the two views is
   * made visible; for example, an empty list hides the list and shows the empty view.
   */
  fun setLocations(value: List<ChariotLocation>) {
    adapter.setRecentLocations(value)
    if (value.isEmpty()) {
      listVisibility.set(View.GONE)
      emptyVisibility.set(View.VISIBLE)
    } else {
      listVisibility.set(View.VISIBLE)
      emptyVisibility.set(View.GONE)
    }
  }
}
