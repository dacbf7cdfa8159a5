package com.selrobex.riderapp.dynamic.map

import android.graphics.Rect

/** Represents any object that can provide bounds. */
interface MarkerBoundsProvider {

    /** Returns a rect describing the bounds. */
    fun getBounds(): Rect

}
