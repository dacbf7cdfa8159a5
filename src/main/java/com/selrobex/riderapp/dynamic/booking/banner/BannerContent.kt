/*
 * Holds one banner's message, optional action and the dismiss callback it runs.
 */
package com.selrobex.riderapp.dynamic.booking.banner

data class BannerContent(
    val alertMessage: String,
    val alertAction: BannerAction?,
    val onDismiss: () -> Unit
) {

    val hasAlertAction = alertAction != null
}
