/*
 * Supplies the pager with one ImageDetailFragment per item, in list order.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

internal class ImageDetailPagerAdapter(
    private val data: List<ImageDetailItem>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // A new page fragment is built from the item at this position. Positions run from 0 to
        // getCount minus one, so they stay within the list.
        return ImageDetailFragment.newInstance(data[position])
    }

    override fun getCount(): Int {
        return data.size
    }
}
