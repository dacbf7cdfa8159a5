/*
 * Binding adapters that give a RecyclerView its adapter or an item decoration from layout
 * attributes.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.support.v7.widget.RecyclerView

object RecyclerViewBindings {

    @JvmStatic
    @BindingAdapter("adapter")
    fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>)
    {
        recyclerView.adapter = adapter
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun addItemDecoration(recyclerView: RecyclerView,
                          decoration: RecyclerView.ItemDecoration)
    {
        // Decorations accumulate: each call adds another and removes none of those added earlier.
        recyclerView.addItemDecoration(decoration)
    }
}
