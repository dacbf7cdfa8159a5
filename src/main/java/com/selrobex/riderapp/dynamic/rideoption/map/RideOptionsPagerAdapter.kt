/*
 * Supplies one RideOptionsMapFragment2 per CommuteOption in items, using each item's position as
 * its index. Replacing items with a different list bumps a generation counter, which changes every
 * item id and forces all pages to be rebuilt.
 */
package com.selrobex.riderapp.dynamic.rideoption.map

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption

class RideOptionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    fun createFragment(position: Int): RideOptionsMapFragment2 = RideOptionsMapFragment2.create(items[position], position)

    private var generation = 0

    var items: List<CommuteOption> = emptyList()
        set(value) {
            // An equal list is ignored, so pages are not rebuilt needlessly.
            if (field == value) return
            field = value
            generation++
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Fragment = createFragment(position)

    /**
     * Generation in the high 32 bits and position in the low bits. For example, generation 2 at
     * position 1 gives 0x200000001, so a new list never reuses an old page's fragment.
     */
    override fun getItemId(position: Int): Long = (generation.toLong() shl 32) or position.toLong()

    /**
     * POSITION_NONE makes the pager drop every page on notifyDataSetChanged and ask for it again.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getCount(): Int = items.size
}
