/*
 * Hooks that a parcelable image item uses to report analytics when its page is entered and left.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.os.Parcelable

import com.selrobex.riderapp.analytics.AnalyticsTracker

interface AnalyticsHandler : Parcelable {
    fun onEnter(
        analytics: AnalyticsTracker
    )

    /**
     * Does nothing unless an implementation overrides it.
     */
    fun onExit(
        analytics: AnalyticsTracker
    ) {

    }
}
