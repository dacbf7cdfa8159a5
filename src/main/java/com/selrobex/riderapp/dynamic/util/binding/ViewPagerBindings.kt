/*
 * Lets layouts bind page scroll, selection and scroll-state handlers to a ViewPager through three
 * single-method interfaces. The adapter wraps whichever handlers are bound into one
 * OnPageChangeListener and tracks it on the view under a tag id. On every rebind it replaces the
 * previously tracked listener with the new one.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.databinding.adapters.ListenerUtil
import android.support.v4.view.ViewPager
import com.selrobex.riderapp.R

object ViewPagerBindings {

    interface PageScrollStateListener {
        fun onPageScrollStateChanged(state: Int)
    }

    interface PageScrollListener {
        fun onPageScrolled(position: Int,
                           positionOffset: Float,
                           positionOffsetPixels: Int)
    }

    interface PageSelectedListener {
        fun onPageSelected(position: Int)
    }

    @JvmStatic
    @BindingAdapter("pageMargin")
    fun setPageMargin(viewPager: ViewPager, pageMargin: Float)
    {
        // The margin is truncated to whole pixels, so 12.9 becomes 12.
        viewPager.pageMargin = pageMargin.toInt()
    }

    @JvmStatic
    @BindingAdapter(value = arrayOf("onPageScroll",
            "onPageSelect", "onPageScrollStateChange"), requireAll = false)
    fun setOnPageChangeListeners(pager: ViewPager, onPageScroll: PageScrollListener?,
                                 onPageSelect: PageSelectedListener?,
                                 onPageStateChange: PageScrollStateListener?)
    {
        // With requireAll = false, unbound attributes arrive as null. A wrapper is built only when
        // at least one handler is set, and each callback forwards only to its own handler when
        // that handler is non-null.
        val newValue = if (onPageScroll != null || onPageSelect != null || onPageStateChange != null)
        {
            object : ViewPager.OnPageChangeListener
            {

                override fun onPageScrollStateChanged(state: Int)
                {
                    onPageStateChange?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int,
                                            positionOffset: Float,
                                            positionOffsetPixels: Int)
                {
                    onPageScroll?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int)
                {
                    onPageSelect?.onPageSelected(position)
                }
            }

        }
        else
        {
            null
        }

        // trackListener stores the new wrapper on the view under R.id.page_change_listener and
        // returns the one stored before. That old wrapper is removed, so rebinding never stacks
        // listeners; when all three handlers are null, the old wrapper is removed and none is
        // added.
        val oldValue = ListenerUtil.trackListener(pager, newValue, R.id.page_change_listener)

        if (oldValue != null)
        {
            pager.removeOnPageChangeListener(oldValue)
        }

        if (newValue != null)
        {
            pager.addOnPageChangeListener(newValue)
        }
    }
}
