/*
 * Decides which connectivity and location banners the booking screen shows and turns them into a
 * bindable model. Callers set serviceHours, isConnected, isLocationEnabled and state, then call
 * buildModel. buildModel refreshes each banner, filters them by their shouldShow rules, and either
 * wraps up to two in a DualBannerModel or returns EmptyBookingModel. The banners are inner classes
 * that read the controller's properties and replace the shared immutable state with copies. Some
 * of those copies are made later, from dismiss callbacks.
 */
package com.selrobex.riderapp.dynamic.booking.banner

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.provider.Settings
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.startActivitySafely
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.selrobex.riderapp.models.serialized.CityServiceHours
import kotlinx.android.parcel.Parcelize

class BannerController(
    private val context: Context,
    private val systemPreferencesProvider: TimeFormatter,
    var currentTime: org.joda.time.DateTime? = null,
    var serviceHours: CityServiceHours? = null,
    var isConnected: Boolean? = null,
    var isLocationEnabled: Boolean? = null,
    var state: State = State()
) {

    /**
     * Order sets priority, and a non-stackable item survives only when it is the first visible
     * one.
     */
    private val banners = listOf(
        NetworkBanner(),
        ServiceHoursBanner(),
        LocationBanner()
    )

    fun buildModel(): BookingModel {
        // Runs before filtering so a reconnect clears the network dismissal before shouldShow is
        // read.
        banners.forEach { it.onRefresh() }
        return banners
            .filter(BannerItem::shouldShow)
            .filterIndexed { index, item -> item.isStackable || index == 0 }
            .take(2)
            .mapIndexed { index, item -> item.toBanner(showSecondaryAlertMessage = index > 0) }
            .let { filteredBanners ->
                when {
                    filteredBanners.isEmpty() -> EmptyBookingModel
                    else -> DualBannerModel(
                        filteredBanners.first(),
                        filteredBanners.getOrNull(1)
                    )
                }
            }
    }

    fun onDetach() = banners.forEach { it.onDetach() }

    private abstract class BannerItem(
        val isStackable: Boolean = true
    ) {

        abstract val shouldShow: Boolean

        abstract fun toBanner(showSecondaryAlertMessage: Boolean): BannerContent

        open fun onRefresh() {}

        open fun onDetach() {}
    }

    private inner class NetworkBanner : BannerItem() {

        override fun onRefresh() {
            // Once connectivity is back, forgets the dismissal so a later outage shows the banner
            // again.
            if (isConnected == true && state.wasNetworkBannerDismissed) {
                state = state.copy(wasNetworkBannerDismissed = false)
            }
        }

        override val shouldShow
            get() = !state.wasNetworkBannerDismissed && isConnected == false

        override fun toBanner(showSecondaryAlertMessage: Boolean) = run {
            // Set as soon as the content is built; nothing in this class clears it, and it keeps
            // LocationBanner hidden afterwards.
            state = state.copy(wasNetworkBannerShown = true)
            val errorMessage = context.getString(R.string.no_internet)
            val actionLabel = context.getString(R.string.no_internet_wifi_settings)
            val wifiSettingsAction = BannerAction(actionLabel) {
                context.startActivitySafely(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            BannerContent(errorMessage, wifiSettingsAction) {
                state = state.copy(wasNetworkBannerDismissed = true)
            }
        }
    }

    private open inner class LocationBanner : BannerItem(isStackable = false) {

        /**
         * A null flag counts as unknown and hides the banner, since only an explicit true or false
         * matches.
         */
        override val shouldShow
            get() = !state.wasLocationBannerDismissed && isLocationEnabled == false &&
                isConnected == true && !state.wasNetworkBannerShown &&
                !state.wasServiceHoursBannerDismissed && serviceHours != null

        override fun toBanner(showSecondaryAlertMessage: Boolean) = run {
            val errorMessage = context.getString(R.string.no_gps_location_services_disabled)
            val actionLabel = context.getString(R.string.no_gps_turn_on)
            val wifiSettingsAction = BannerAction(actionLabel) {
                context.startActivitySafely(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            BannerContent(errorMessage, wifiSettingsAction) {
                // Also clears wasLocationRequested, which hides ServiceHoursBanner as well because
                // it reuses this content.
                state = state.copy(wasLocationRequested = false, wasLocationBannerDismissed = true)
            }
        }
    }

    /**
     * Reuses LocationBanner's text, action and non-stackable flag; only the visibility rule
     * differs, driven by wasLocationRequested, which nothing here sets to true.
     */
    private inner class ServiceHoursBanner : LocationBanner() {

        override val shouldShow
            get() = state.wasLocationRequested && isLocationEnabled == false &&
                isConnected == true && serviceHours != null
    }

    /**
     * Parcelable, so the shown and dismissed flags can be written to a Parcel and restored into a
     * new controller.
     */
    @Parcelize
    data class State(
        val wasNetworkBannerShown: Boolean = false,
        val wasLocationRequested: Boolean = false,
        val wasNetworkBannerDismissed: Boolean = false,
        val wasLocationBannerDismissed: Boolean = false,
        val wasServiceHoursBannerDismissed: Boolean = false
    ) : Parcelable
}
