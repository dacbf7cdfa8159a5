/*
 * Used when no banner qualifies: every visibility getter returns GONE and the click and dismiss
 * handlers do nothing.
 */
package com.selrobex.riderapp.dynamic.booking.banner

import android.view.Gravity
import android.view.View

object EmptyBookingModel : BookingModel() {
    override fun getBannerVisibility() = View.GONE
    override fun getPrimaryMessage() = ""
    override fun getPrimaryGravity() = Gravity.START
    /**
     * Returns an empty string rather than null, but visibility is fixed at GONE anyway.
     */
    override fun getSecondaryMessage(): String? = ""
    override fun getSecondaryVisibility() = View.GONE
    override fun getActionLabel(): String? = ""
    override fun getActionVisibility() = View.GONE
    override fun onActionClick() {}
    override fun dismiss() {}
}
