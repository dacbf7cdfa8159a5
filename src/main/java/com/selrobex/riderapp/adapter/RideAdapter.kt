/*
 * Displays ride history in a RecyclerView as year headers mixed with ride summaries using data
 * binding. getItemViewType maps each ListItem subtype to a view type, onCreateViewHolder inflates
 * the matching layout into a holder subclass, and bind hands the item to that binding's variable.
 * Assigning rides refreshes the whole list.
 */
package com.selrobex.riderapp.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideSummaryBinding
import com.selrobex.riderapp.binding.YearBinding
import com.selrobex.riderapp.dynamic.enums.layoutInflater
import com.selrobex.riderapp.fragments.ridehistory.ListItem

class RideAdapter : RecyclerView.Adapter<RideAdapter.RideViewHolder>() {

    /**
     * Sealed, so only the two nested holders exist; each bind casts the item to its own ListItem
     * type and relies on the view type having matched it.
     */
    sealed class RideViewHolder(
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        data class PreviousRideViewHolderHeader(val binding: YearBinding) : RideViewHolder(binding) {
            override fun bind(item: ListItem) {
                binding.yearModel = item as ListItem.Header
            }
        }

        data class PreviousRideViewHolderData(val binding: RideSummaryBinding) : RideViewHolder(binding) {
            override fun bind(item: ListItem) {
                binding.summary = item as ListItem.RideItem
            }
        }

        abstract fun bind(item: ListItem)
    }

    var rides: List<ListItem> = emptyList()
        set(value) {
            field = value
            // Rebinds every row without change animations, even when only one item differs.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = rides.size

    override fun onBindViewHolder(holder: RideViewHolder, position: Int) =
        holder.bind(rides[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideViewHolder =
        with(parent) {
            // Inside run, this is context.layoutInflater, passed as DataBindingUtil.inflate's
            // first argument; attachToRoot false leaves attaching the row to RecyclerView.
            context.layoutInflater.run {
                when (viewType) {
                    1 -> DataBindingUtil.inflate<YearBinding>(
                        this,
                        R.layout.view_previous_ride_header,
                        parent,
                        false
                    ).let { RideViewHolder.PreviousRideViewHolderHeader(it) }
                    2 -> DataBindingUtil.inflate<RideSummaryBinding>(
                        this,
                        R.layout.view_previous_ride,
                        parent,
                        false
                    ).let { RideViewHolder.PreviousRideViewHolderData(it) }
                    else -> throw IllegalArgumentException("Unknown viewType $viewType")
                }
            }
        }

    // 1 is a year header, 2 is a ride
    override fun getItemViewType(position: Int): Int = when (rides[position]) {
        is ListItem.Header -> 1
        is ListItem.RideItem -> 2
    }
}
