/*
 * Stores and reads one ImageDetailItem in a fragment argument Bundle. Both functions must use the
 * same key.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.os.Bundle

fun Bundle.putImageDetail(record: ImageDetailItem) {
    fun Bundle.writeImageDetail(record: ImageDetailItem) {
        val key = "record"
        putParcelable(key, record)
    }

    writeImageDetail(record)
}

fun Bundle.getImageDetail(): ImageDetailItem {
    fun Bundle.readImageDetail(): ImageDetailItem {
        // Must match the key written in putImageDetail.
        val key = "record"
        return getParcelable(key)
    }

    return readImageDetail()
}
