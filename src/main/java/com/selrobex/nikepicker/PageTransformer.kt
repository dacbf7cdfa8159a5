package com.selrobex.nikepicker

import android.view.View

/**
 * Transformers here pass position to triangle, so 0.5 means fully selected.
 */
interface PageTransformer {

    /**
     * Applies a transformation to a `view`, when it is scrolled to a specific `position`.
     * @param view which has been scrolled.
     * @param position of a `view`.
     */
    fun transform(view: View, position: Float)
}
