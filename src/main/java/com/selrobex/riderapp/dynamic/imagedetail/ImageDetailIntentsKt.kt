/*
 * Writes and reads the image-detail activity's extras: the item list and the selected index, each
 * under its own fixed key.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.content.Intent

fun Intent.putImageDetails(records: List<ImageDetailItem>) {
    fun Intent.writeImageDetails(records: List<ImageDetailItem>) {
        val key = "imageDetails"
        // putExtra takes an ArrayList of parcelables, so the list is copied into one.
        putExtra(key, ArrayList<ImageDetailItem>(records))
    }

    writeImageDetails(records)
}

fun Intent.putSelectedIndex(index: Int) {
    fun Intent.writeSelectedIndex(index: Int) {
        val key = "selected_index"
        putExtra(key, index)
    }

    writeSelectedIndex(index)
}

fun Intent.getImageDetails(): List<ImageDetailItem> {
    fun Intent.readImageDetails(): List<ImageDetailItem> {
        val key = "imageDetails"
        return getParcelableArrayListExtra<ImageDetailItem>(key)
    }

    return readImageDetails()
}

fun Intent.getSelectedIndex(): Int {
    fun Intent.readSelectedIndex(): Int {
        val key = "selected_index"
        // A missing index falls back to 0, the first page.
        return getIntExtra(key, 0)
    }

    return readSelectedIndex()
}
