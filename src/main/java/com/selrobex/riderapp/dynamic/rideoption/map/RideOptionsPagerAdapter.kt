package com.selrobex.riderapp.dynamic.rideoption.map

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption

class RideOptionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    fun createFragment(position: Int): RideOptionsMapFragment2 = RideOptionsMapFragment2.create(items[position], position)

    var items: List<CommuteOption> = emptyList()
        set(value) {
            // An equal list skips notifyDataSetChanged, so the pages are not rebuilt for no
            // reason.
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Fragment = createFragment(position)

    override fun getCount(): Int = items.size
}
