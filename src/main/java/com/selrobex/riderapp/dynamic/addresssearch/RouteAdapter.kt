/*
 * Shows routes in a RecyclerView as an expandable list: each route is one header row, and an
 * expanded route is followed by one row per stop. The nested data is flattened into items, keyed
 * by adapter position. getItemCount rebuilds that map from expandedStates on every call, so
 * binding and view-type lookups rely on a count call having run for the current state. Tapping a
 * header goes through toggleGroup, which collapses any other expanded route, sends change
 * notifications and scrolls the opened header to the top. setRoutes resets all expansion state.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ObservableField
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.AddressResultItemBinding
import com.selrobex.riderapp.binding.AddressRouteItemBinding
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater
import com.selrobex.riderapp.networking.model.RouteMeta
import com.google.android.gms.maps.model.LatLng
import java.util.LinkedList

class RouteAdapter(
    val context: Context,
    private val currentLocation: ObservableField<LatLng>,
    private val selectionListener: SearchItemSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<RouteMeta> = LinkedList()
        private set

    private val noSelection = -1
    private val stopViewType = 1
    private var routeViewType = 0
    /**
     * Holds the adapter position of the expanded header row, not its group index, or noSelection.
     */
    private var expandedGroup = noSelection
    /**
     * Maps group index to 1 when expanded; keys never put read back as 0, so new groups start
     * collapsed.
     */
    private var expandedStates: SparseIntArray = SparseIntArray()
    private var items = SparseArray<FlatItem>()
    /**
     * Set only on attach, so scrollToExpanded fails if the adapter was never attached to a
     * RecyclerView.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Expansion state is cleared so that old group indexes and positions do not point into the new
     * list.
     */
    fun setRoutes(value: List<RouteMeta>) {
        data = value
        items = SparseArray(data.size)
        expandedStates = SparseIntArray(data.size)
        expandedGroup = noSelection
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Only routeViewType gets a header layout; every other view type gets a stop row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == routeViewType) {
            val binding =
                DataBindingUtil.inflate<AddressResultItemBinding>(
                    parent.context.getLayoutInflater(),
                    R.layout.list_item_route,
                    parent,
                    false
                )
            RouteViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<AddressRouteItemBinding>(
                parent.context.getLayoutInflater(),
                R.layout.list_item_stop,
                parent,
                false
            )
            StopViewHolder(binding, selectionListener)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The map must already hold this position, which holds once getItemCount has rebuilt
        // items.
        val flatItem = items.get(position)

        when (holder) {
            is RouteViewHolder -> holder.bind2(data[flatItem.groupIndex])
            is StopViewHolder -> holder.bind(flatItem.groupIndex, flatItem.childIndex)
        }
    }

    override fun getItemCount(): Int {
        // Example: routes A, B and C with B expanded and holding 2 stops give positions 0 A, 1 B,
        // 2–3 B's stops and 4 C, for a count of 5.
        rebuildItems()

        var itemCount = 0
        (0 until data.size).forEach {
            itemCount += getGroupRowCount(it)
        }
        return itemCount
    }

    private fun getGroupRowCount(groupIndex: Int): Int =
        if (expandedStates.get(groupIndex) != 0) {
            // One row representing the root, plus the child stops for that route.
            1 + data[groupIndex].stops.size
        } else {
            1
        }

    /**
     * Walks the groups in order and assigns consecutive positions, first to each header, then to
     * its stops if expanded. Header rows get childIndex 0.
     */
    private fun rebuildItems() {
        items.clear()

        var position = 0
        var groupIndex = 0
        data.forEach { group ->
            items.put(position, FlatItem(position, groupIndex, 0, routeViewType))
            position++

            if (expandedStates.get(groupIndex) != 0) {
                (0 until group.stops.size).forEach { childIndex ->
                    items.put(position, FlatItem(position, groupIndex, childIndex, stopViewType))
                    position++
                }
            }

            groupIndex++
        }
    }

    override fun getItemViewType(position: Int): Int = items.get(position).type

    /**
     * groupPosition is the adapter position of the tapped header. Any other expanded group is
     * collapsed first, and its stop count is kept to correct the new position.
     */
    private fun toggleGroup(groupPosition: Int) {
        val flatItem = items.get(groupPosition)
        val groupIndex = flatItem.groupIndex

        // Find the currently expanded view, if any
        val prevExpandedFlatItem: FlatItem? = if (expandedGroup != noSelection) {
            items.get(expandedGroup)
        } else {
            null
        }

        var prevStopCount = 0
        if (prevExpandedFlatItem != null && expandedGroup != groupPosition) {
            // Collapse that view
            collapseGroup(prevExpandedFlatItem)
            prevStopCount = getStopCount(prevExpandedFlatItem)
            expandedGroup = noSelection
        }

        if (expandedStates.get(groupIndex) == 0) {
            // If not expanded, expand and scroll to it.
            expandGroup(flatItem)
            expandedGroup = groupPosition
            // Example: B sits at position 1 with 2 stops open, and C is tapped at position 4.
            // Removing B's stops moves C up to position 2, so expandedGroup becomes 4 − 2 = 2.
            if (prevExpandedFlatItem != null && prevExpandedFlatItem.groupIndex < groupIndex) {
                expandedGroup -= prevStopCount
            }
            scrollToExpanded()
        } else {
            // If expanded, collapse it
            collapseGroup(flatItem)
            expandedGroup = noSelection
        }
    }

    private fun scrollToExpanded() {
        // The cast requires a LinearLayoutManager. An offset of 0 puts the expanded header at the
        // top of the list.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(expandedGroup, 0)
    }

    /**
     * Marks the group expanded, then reports one inserted row per stop, starting at groupIndex +
     * 1.
     */
    private fun expandGroup(flatItem: FlatItem) {
        val groupIndex = flatItem.groupIndex
        notifyItemChanged(groupIndex)
        expandedStates.put(groupIndex, 1)
        notifyItemRangeInserted(groupIndex + 1, getStopCount(flatItem))
    }

    private fun collapseGroup(flatItem: FlatItem) {
        val groupIndex = flatItem.groupIndex
        notifyItemChanged(groupIndex)
        expandedStates.put(groupIndex, 0)
        // Removal starts right after the header's recorded position and spans one row per stop.
        notifyItemRangeRemoved(flatItem.position + 1, getStopCount(flatItem))
    }

    private fun getStopCount(flatItem: FlatItem): Int =
        data[flatItem.groupIndex].stops.size

    private fun isExpanded(position: Int): Boolean {
        val groupIndex = items.get(position).groupIndex
        return expandedStates.get(groupIndex) == 1
    }

    inner class RouteViewHolder(private val binding: AddressResultItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The group index is read before toggleGroup changes the state, then used to mirror the
         * new expanded state into the bound item.
         */
        private val viewModel = RouteItemViewModel {
            val groupIndex = items.get(adapterPosition).groupIndex
            toggleGroup(adapterPosition)
            binding.item?.isExpanded = expandedStates.get(groupIndex) == 1
        }

        init {
            binding.item = viewModel
        }

        fun bind2(routeMeta: RouteMeta) {
            viewModel.setRouteMeta(routeMeta)
            viewModel.isExpanded = isExpanded(adapterPosition)
            binding.executePendingBindings()
        }
    }

    inner class StopViewHolder(
        private val binding: AddressRouteItemBinding,
        searchItemSelectedListener: SearchItemSelectedListener
    ) : RecyclerView.ViewHolder(binding.root) {
        private val viewModel =
            StopItemViewModel(context, currentLocation, searchItemSelectedListener)

        fun bind(groupIndex: Int, childIndex: Int) {
            val group = data[groupIndex]
            viewModel.setStop(group.stops[childIndex])
            // group.color is expected without a leading hash. Color.parseColor throws
            // IllegalArgumentException for a malformed value.
            viewModel.color = Color.parseColor("#${group.color}")
            binding.executePendingBindings()
        }

        init {
            binding.item = viewModel
        }
    }

    class FlatItem(
        val position: Int,
        val groupIndex: Int,
        val childIndex: Int,
        val type: Int
    )
}
