package com.selrobex.riderapp.dynamic.util

import android.support.design.widget.TabLayout

/**
 * No-op defaults, so subclasses override only the callbacks they need.
 */
abstract class SimpleTabSelectedListener : TabLayout.b {
    override fun h(tab: TabLayout.Tab?) {}
    override fun i(tab: TabLayout.Tab?) {}
    override fun j(tab: TabLayout.Tab?) {}
}
