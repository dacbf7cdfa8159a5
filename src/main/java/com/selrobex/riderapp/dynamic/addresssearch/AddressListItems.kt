/*
 * Feeds a RecyclerView of address rows from one of two lists: saved recent locations, capped at
 * six rows, or search results. The searching flag decides whether an incoming update may be shown,
 * and showingRecent records which list is on screen, so getItemCount, getLocation and
 * onBindViewHolder all read from the same list. Each row owns one LocationItemViewModel, built
 * with the listener, tracker and scenario, which is refilled on every bind.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.AddressListItemBinding
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater
import com.selrobex.riderapp.models.serialized.ChariotLocation

class AddressListItems(private val searchItemSelectedListener: SearchItemSelectedListener,
                       private val analytics: AnalyticsTracker,
                       private val scenario: SearchScenario)
    : RecyclerView.Adapter<AddressListItems.LocationViewHolder>() {
    enum class SearchScenario { PICKUP, DROPOFF, OTHER }

    /**
     * A recent list of any length shows at most this many rows, e.g. ten saved locations give six
     * rows.
     */
    private val recentLimit = 6
    private var searching = false
    private var showingRecent = true
    private var searchResults: List<ChariotLocation> = ArrayList()
    private var recentLocations: List<ChariotLocation> = ArrayList()

    /**
     * Results that arrive while not searching are stored but not shown. setSearching(true) neither
     * flips showingRecent nor notifies, so the list switches to results only when a set arrives
     * after searching starts.
     */
    fun setSearchResults(results: List<ChariotLocation>) {
        searchResults = results
        if (searching) {
            showingRecent = false
            notifyDataSetChanged()
        }
    }

    fun setRecentLocations(locations: List<ChariotLocation>) {
        recentLocations = locations
        if (!searching) {
            showingRecent = true
            notifyDataSetChanged()
        }
    }

    fun setSearching(searching: Boolean) {
        this.searching = searching
        if (!this.searching) {
            showingRecent = true
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = if (showingRecent) minOf(recentLocations.size, recentLimit) else searchResults.size

    fun getLocation(position: Int) = if (showingRecent) recentLocations[position] else searchResults[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val context = parent.context
        val binding = AddressListItemBinding.inflate(context.getLayoutInflater(), parent, false)
        return LocationViewHolder(binding, searchItemSelectedListener, analytics = analytics, scenario = scenario)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(getLocation(position), showingRecent)
    }

    open class LocationViewHolder(private val binding: AddressListItemBinding,
                                  searchItemSelectedListener: SearchItemSelectedListener,
                                  analytics: AnalyticsTracker,
                                  scenario: SearchScenario)
        : RecyclerView.ViewHolder(binding.root) {
        private val itemHandler = LocationItemViewModel(searchItemSelectedListener, analytics, scenario)

        init {
            binding.addressItem = itemHandler
        }

        /**
         * A null location leaves the row's previous location and recent flag in place.
         * executePendingBindings applies the change at once, so a recycled row does not briefly
         * show its old address.
         */
        fun bind(location: ChariotLocation?, isRecent: Boolean) {
            with(itemHandler) {
                location?.let {
                    this.location = it
                    setRecent(isRecent)
                }
            }
            binding.executePendingBindings()
        }
    }
}
