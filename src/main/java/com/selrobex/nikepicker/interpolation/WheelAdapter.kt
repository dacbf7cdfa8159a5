/*
 * Shows a list of strings in a RecyclerView as single-type TextView rows inflated from
 * view_picker_item, with text sized in raw pixels. Each row's stable id is its position.
 */
package com.selrobex.nikepicker.interpolation

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.selrobex.nikepicker.R

internal class WheelAdapter(context: Context, private val textSize: Float, items: List<String>): RecyclerView.Adapter<WheelAdapter.ItemHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * A copy, so later changes to the caller's list are not seen.
     */
    private var items: List<String> = items.toList()

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.setText(items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        inflater.inflate(R.layout.view_picker_item, parent, false).let {
            (it as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            ItemHolder(it)
        }

    /**
     * Ids equal positions, which stay valid because the copied list never changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemViewType(position: Int) = 1

    class ItemHolder(private val textView: TextView): RecyclerView.ViewHolder(textView) {
        fun setText(text: String) {
            textView.text = text
        }
    }
}
