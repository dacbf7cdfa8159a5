/*
 * Supplies a ViewPager with up to two pages: a recent page bound to a SearchResultsViewModel and a
 * routes page bound to an AddressSearchState. Both bindings are inflated once, when the adapter is
 * built, and then reused. instantiateItem therefore adds the same root view each time, and
 * destroyItem only detaches it. setRoutesEnabled switches the page count between one and two and
 * notifies the pager.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.AddressRecentBinding
import com.selrobex.riderapp.binding.AddressRoutesViewBinding
import com.selrobex.riderapp.dynamic.enums.getStringRes

class AddressPagerAdapter(context: Context,
                          recentViewModel: SearchResultsViewModel,
                          routesViewModel: AddressSearchState) : PagerAdapter() {
    private val titles: Array<String> = arrayOf(context.getStringRes(R.string.address_search_title_recent),
            context.getStringRes(R.string.address_search_title_routes))

    private val recentBinding = AddressRecentBinding.inflate(LayoutInflater.from(context)).apply {
        addressRecentViewModel = recentViewModel
    }
    private val routesBinding = AddressRoutesViewBinding.inflate(LayoutInflater.from(context)).apply {
        addressRoutesViewModel = routesViewModel
    }

    private var routesEnabled = false

    override fun getPageTitle(position: Int): CharSequence? = getTitle(position)

    fun setRoutesEnabled(enabled: Boolean) {
        routesEnabled = enabled
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * With routes disabled only position 0, the recent page, exists. The titles array keeps both
     * entries in the same order as instantiateItem's positions.
     */
    override fun getCount() = if (routesEnabled) 2 else 1

    fun getTitle(position: Int) = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = if (position == 0) recentBinding.root else routesBinding.root
        container.addView(view, ViewPager.LayoutParams())
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
