/*
 * All three TabLayout callbacks are no-ops, so subclasses override just the ones they use.
 */
package com.selrobex.riderapp.dynamic.util

import android.support.design.widget.TabLayout

abstract class SimpleTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
