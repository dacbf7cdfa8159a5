/*
 * String constants: the field names id and state, and the ride state values that Ride's status
 * checks compare its state string against.
 */
package com.selrobex.riderapp.models.serialized

internal const val ID_FIELD_NAME = "id"

internal const val STATE_FIELD_NAME = "state"

// Ride states
internal const val UPCOMING = "upcoming"
internal const val PRE_BOARDING = "pre_boarding"
internal const val RIDING = "riding"
internal const val COMPLETED = "completed"
internal const val CANCELLED = "cancelled"
internal const val SYSTEM_CANCELLED = "system_cancelled"
const val PENDING_WAV_RIDE_ASSIGNMENT = "pending_wav_ride_assignment"
