/*
 * Shows a commute's info row in the rideoptions_short_info layout, reusing BaseRideInfoItem with
 * the ride_option_map text and an arrow turned -90 degrees; the row binding comes from the
 * layout's nested rideInfoItem.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import android.databinding.ViewDataBinding
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideInfoItemBinding
import com.selrobex.riderapp.binding.RideOptionsBinding2
import com.selrobex.riderapp.dynamic.rideoption.time.Commute

class ShortRideOptionInfoItem(
  val sectionIndex: Int,
  commute: Commute
) : BaseRideInfoItem<ViewDataBinding>(commute, R.string.ride_option_map) {

  init {
    setArrowRotation(-90f)
  }

  override fun getBinder(binding: ViewDataBinding): RideInfoItemBinding {
    // The binding must belong to this item's own layout, since any other binding type fails the
    // cast.
    return extractInfoView(binding as RideOptionsBinding2)
  }

  override fun getLayout(): Int {
    return R.layout.rideoptions_short_info
  }

  protected fun extractInfoView(binding: RideOptionsBinding2): RideInfoItemBinding {
    return binding.rideInfoItem!!
  }
}
