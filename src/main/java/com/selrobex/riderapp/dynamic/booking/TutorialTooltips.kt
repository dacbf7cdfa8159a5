/*
 * Picks the first-run tooltip for the booking screen's current target. getTooltip asks each step
 * in STEPS, in order, whether it applies and lets the first match build a TooltipViewModel2. Each
 * tooltip reads its own tutorialPrefs flag to decide whether it is showing, and its onDismiss sets
 * that flag and sends an analytics event.
 */
package com.selrobex.riderapp.dynamic.booking

import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.prefs.Presenter

object TutorialTooltips {

    /**
     * Order matters because find stops at the first applicable step; each step here matches a
     * different BookingTarget, so at most one applies.
     */
    private val STEPS = listOf(
            PickupTooltipStep(),
            DropoffTooltipStep()
    )

    fun getTooltip(resources: Resources, user: User?, tutorialPrefs: Presenter, bookingTarget: BookingTarget?, analytics: AnalyticsTracker): TooltipViewModel2? {
        // no tooltip needed without a user or a booking target
        if (user == null || bookingTarget == null) {
            // A missing user or target gives a default TooltipViewModel2, not null. Null is
            // returned only when no step applies to the target.
            return TooltipViewModel2()
        }

        // For a target that neither step matches, find gives null and the ?. call returns null
        // instead of a tooltip.
        return STEPS.find { it.isApplicable(user, tutorialPrefs, bookingTarget) }
                ?.createTooltip(resources, user, tutorialPrefs, analytics)
    }

    /**
     * Contract for one tutorial step: isApplicable decides from the user, prefs and target whether
     * it applies, and createTooltip builds its view model.
     */
    private abstract class TooltipStep {
        abstract fun isApplicable(user: User, tutorialPrefs: Presenter, state: BookingTarget): Boolean
        abstract fun createTooltip(resources: Resources, user: User, tutorialPrefs: Presenter, analytics: AnalyticsTracker): TooltipViewModel2
    }


    private class PickupTooltipStep : TooltipStep() {
        override fun isApplicable(user: User, tutorialPrefs: Presenter, state: BookingTarget) =
                state == BookingTarget.PICKUP

        override fun createTooltip(resources: Resources, user: User, tutorialPrefs: Presenter, analytics: AnalyticsTracker): TooltipViewModel2 {
            // Users with any enterprise route access get the enterprise wording; all others get
            // the standard pickup text.
            val viewText = if (user.hasAnyEnterpriseRouteAccess()) {
                    R.string.tooltip_pickup_service_area_enterprise
                } else {
                    R.string.tooltip_pickup_service_area
                }

            // showing stays true until wasPickupAreaExplained is set; onDismiss sets it and tracks
            // the pickup event, so later calls build this tooltip with showing false.
            return TooltipViewModel2(
                    icon = R.drawable.tooltip_pickup_illustration,
                    message = resources.getString(viewText),
                    showing = !tutorialPrefs.wasPickupAreaExplained,
                    durationShown = 2000,
                    durationHidden = 0,
                    onDismiss = {
                        tutorialPrefs.wasPickupAreaExplained = true
                        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SAW_C_NUX_1_PICKUP))
                    }
            )
        }
    }

    private class DropoffTooltipStep : TooltipStep() {
        override fun isApplicable(user: User, tutorialPrefs: Presenter, state: BookingTarget) =
                state == BookingTarget.DROPOFF

        override fun createTooltip(resources: Resources, user: User, tutorialPrefs: Presenter, analytics: AnalyticsTracker): TooltipViewModel2 {
            val viewText = if (user.hasAnyEnterpriseRouteAccess()) {
                R.string.tooltip_dropoff_service_area_enterprise
            } else {
                R.string.tooltip_dropoff_service_area
            }

            // Same pattern as the pickup step, with its own prefs flag and event, but
            // durationShown 0 and durationHidden 750 instead of 2000 and 0.
            return TooltipViewModel2(
                    icon = R.drawable.tooltip_dropoff_illustration,
                    message = resources.getString(viewText),
                    showing = !tutorialPrefs.wasDropoffAreaExplained,
                    durationShown = 0,
                    durationHidden = 750,
                    onDismiss = {
                        tutorialPrefs.wasDropoffAreaExplained = true
                        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SAW_C_NUX_2_DROPOFF))
                    }
            )
        }
    }
}
