/*
 * Gives every ViewPager page-change callback an empty body, so subclasses override only what they
 * need.
 */
package com.selrobex.riderapp.dynamic.util

import android.support.v4.view.ViewPager

abstract class SimplePageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(value: Int) {}
    override fun onPageScrollStateChanged(value: Int) {}
}
