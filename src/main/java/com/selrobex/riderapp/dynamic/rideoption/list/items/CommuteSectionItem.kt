/*
 * Groups one commute into a Groupie Section made of a header group followed by the commute's ride
 * options. The header starts empty. Expanding adds a single FullRideInfoItem to it, and collapsing
 * empties it, so the full details appear above the options.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.xwray.groupie.Section

class CommuteSectionItem(private val commuteOption: CommuteOption,
                         private val googleMapsIntentsManager: MapIntentFactory,
                         onBookRide: (RideOption) -> Unit,
                         clock: TimeSource)
    : Section() {

    private val header = Section()
    private val rideOptionsItem =
            RideOptionSection(0, commuteOption.rideOptions, onBookRide, clock, false)

    /**
     * The header is added first so that it renders above the ride options.
     */
    init {
        add(header)
        add(rideOptionsItem)
    }

    fun setTime(timeMs: Long?) {
        rideOptionsItem.selectedRideOptionId = timeMs
    }

    private var expanded = false
    /**
     * Returning early when the value is unchanged is what keeps the expanded flag and the header
     * contents in step, since toggle decides only from the header's item count.
     */
    fun setExpanded(newValue: Boolean) {
        if (newValue == expanded) {
            return
        }
        expanded = newValue
        toggle()
    }

    private fun toggle() {
        // An empty header means the section is collapsed, so this call adds the details item; a
        // filled header is cleared instead.
        if (header.itemCount == 0) {
            header.add(FullRideInfoItem(commuteOption.commute, googleMapsIntentsManager))
        }
        else {
            header.update(emptyList())
        }
    }

}
