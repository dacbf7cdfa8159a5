package com.selrobex.riderapp.dynamic.imagedetail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.k_2

internal class ImageDetailPagerAdapter(
    private val data: List<ImageDetailItem>,
    fragmentManager: FragmentManager
) : k_2(fragmentManager) {
    override fun aF(position: Int): Fragment {
        return ImageDetailFragment.newInstance(data[position])
    }

    /**
     * Positions requested by the pager stay in 0 until data.size.
     */
    override fun getCount(): Int {
        return data.size
    }
}
