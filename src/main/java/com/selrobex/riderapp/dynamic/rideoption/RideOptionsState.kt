/*
 * Pairs a ride options result with the time slots to offer, and turns error results into display
 * strings through Android string resources. The public constructors narrow the private one: a
 * successful result supplies its own slots, while an error result needs slots passed in.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.content.Context
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.ErrorReason
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2

/**
 * Wraps a RideOptionsResult with the time slots that go with it
 */
class RideOptionsState private constructor(
    val result: RideOptionsResult,
    val timeSlots: List<RideTimeOption>
) {

    constructor(result: RideOptionsResult.RideOptionsExtra) : this(result, result.timeSlots)

    /**
     * An error result carries no slots, so the caller must supply them; the cast only selects the
     * private constructor.
     */
    constructor(result: RideOptionsResult.RideOptionsError, timeSlots: List<RideTimeOption>) : this(
        result as RideOptionsResult,
        timeSlots
    )

    val hasError = result is RideOptionsResult.RideOptionsError

    private val errorReason = (result as? RideOptionsResult.RideOptionsError)?.reason

    /**
     * Computed on each read; an error result yields an empty list.
     */
    val commutes: List<CommuteOption>
        get() = (result as? RideOptionsResult.RideOptionsExtra)?.commutes ?: emptyList()

    /**
     * Returns null when there is no error; reasons other than full and no-chariots, such as
     * out-of-service or unserviceable, get the generic unknown-error text.
     */
    fun getErrorReasonText(context: Context): String? {
        return when (errorReason) {
            null -> null
            is ErrorReason.FullError -> context.getString(R.string.ride_option_error_reason_full)
            is ErrorReason.NoChariotsError -> context.getString(R.string.ride_option_error_reason_no_chariots)
            else -> context.getString(R.string.ride_option_unknown_error)
        }
    }

    fun getErrorMessage(context: Context): String? {
        return when (errorReason) {
            null -> null
            is ErrorReason.FullError -> {
                val timeFormatter = TimeFormatter2(context)
                buildString {
                    append(context.getString(R.string.ride_option_error_message_full))
                    // The service-runs-until line is added only when the full error carries
                    // service hours; their end time supplies both the am/pm label and the
                    // formatted time.
                    errorReason.currentServiceHours?.let {
                        val amPm = timeFormatter.getAmPmLabel(it.to)
                        val endServiceHours = timeFormatter.formatTime(it.to)
                        append("\n")
                        append(
                            context.getString(
                                R.string.ride_option_x_service_runs_until,
                                amPm,
                                endServiceHours
                            )
                        )
                    }
                }
            }
            is ErrorReason.NoChariotsError -> context.getString(R.string.ride_option_error_message_no_chariots)
            else -> context.getString(R.string.ride_option_unknown_error)
        }
    }
}
