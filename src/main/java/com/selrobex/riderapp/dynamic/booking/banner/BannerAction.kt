/*
 * Pairs a button label with the callback run when it is tapped.
 */
package com.selrobex.riderapp.dynamic.booking.banner

data class BannerAction(
    val label: String,
    val action: () -> Unit
)
