package com.selrobex.riderapp.dynamic.rideoption.list.items

import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.xwray.groupie.Section

/**
 * A section which adds a list of [RideOptionItem]s and optionally an [ExpanderItem] after them.
 */
class RideOptionSection(
  private val sectionIndex: Int,
  private val rideOptions: List<RideOption>,
  private val onBookClick: (RideOption) -> Unit,
  private val clock: TimeSource,
  private val expandable: Boolean
) : Section() {


  /** All items which are part of this group which may be visible. */
  private val itemsGroup = Section()
  /**
   * A section that is not expandable starts expanded, so all of its options show. Each assignment
   * rebuilds the items.
   */
  var expanded = !expandable
    set(value) {
      field = value
      updateItems(value)
    }
  /** The number of [rideOptions] to display when un-expanded. This value is always >= 3. */
  private val collapsedCount = computeCollapsedCount(rideOptions)

  /**
   * The item which indicates to expand/un-expand the section. It is added to the section itself,
   *  not to [itemsGroup].
   */
  private val expander: ExpanderItem? = if (expandable && rideOptions.size > collapsedCount) {
    // Created only when collapsing would actually hide some options.
    ExpanderItem(this)
  } else {
    null
  }

  var selectedRideOptionId: Long? = null
    set(value) {
      if (field == value) {
        return
      } else {
        field = value
      }
      (0 until itemsGroup.itemCount).forEach { index ->
        val item = itemsGroup.getItem(index) as RideOptionItem
        item.setSelected(item.id == value)
      }
    }

  init {
    // Added before the expander so that the expander follows the options.
    add(itemsGroup)
    expander?.let { add(it) }
    updateItems(expanded)
  }

  private fun updateItems(expanded: Boolean) {
    expander?.setExpanded(expanded)

    fun toItem(option: RideOption): RideOptionItem {
      // Rebuilt items take the current selection, so the highlight survives expanding or
      // collapsing.
      return RideOptionItem(sectionIndex, option, clock, onBookClick, expandable, option.id == selectedRideOptionId)
    }

    val items = if (expanded) {
      rideOptions
    } else {
      rideOptions.take(collapsedCount)
    }
    itemsGroup.update(items.map { toItem(it) })
  }

  /**
   * Computes the number of ride options to display. This will show every [RideOption] up to and
   *  including the first one which is not [full][RideOption.isFull]. However, it will always be at
   *  least 3.
   */
  private fun computeCollapsedCount(list: List<RideOption>): Int {
    val firstNotFullIndex = list.indexOfFirst { !it.isFull }

    return if (firstNotFullIndex < 0) {
      val minBy = 3
      minBy
    } else {
      // Example: full, full, full, full, open gives index 4, so 5 options show. An open option at
      // index 0 still gives 3.
      val minBy = maxOf(firstNotFullIndex + 1, 3)
      minBy
    }
  }
}
