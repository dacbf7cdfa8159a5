package com.selrobex.riderapp.dynamic.rideoption.map

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.k_2
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption

class RideOptionsPagerAdapter(fm: FragmentManager) : k_2(fm) {

    fun createFragment(position: Int): RideOptionsMapFragment2 = RideOptionsMapFragment2.create(items[position], position)

    var items: List<CommuteOption> = emptyList()
        set(value) {
            // An equal list skips notifyDataSetChanged, so the pages are not rebuilt for no
            // reason.
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun aF(position: Int): Fragment = createFragment(position)

    override fun getCount(): Int = items.size
}
