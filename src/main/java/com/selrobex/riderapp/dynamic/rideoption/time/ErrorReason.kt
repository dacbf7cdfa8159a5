/*
 * Models the reasons a ride-options lookup can fail as a closed set of cases, each with a shared
 * description and, depending on the case, service hours. Because the class is sealed, a "when"
 * over it can be exhaustive; the out-of-service case always carries next hours, while the full and
 * no-chariot cases may carry none.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

sealed class ErrorReason {

    abstract val description: String

    data class UnserviceableError(override val description: String) :
        ErrorReason() {
        override fun toString() = "Unserviceable(description=$description)"
    }

    data class OutOfServiceError(
        override val description: String,
        val nextServiceHours: ServiceHours
    ) : ErrorReason() {
        override fun toString() =
            "OutOfService(description=$description, nextServiceHours=$nextServiceHours)"
    }

    data class FullError(
        override val description: String,
        val currentServiceHours: ServiceHours?
    ) : ErrorReason() {
        override fun toString() =
            "FullChariots(description=$description, currentServiceHours=$currentServiceHours)"
    }

    data class NoChariotsError(
        override val description: String,
        val currentServiceHours: ServiceHours?
    ) : ErrorReason() {
        override fun toString() =
            "NoChariots(description=$description, currentServiceHours=$currentServiceHours)"
    }
}
