/*
 * Sealed outcome type whose only variant, RideOptionsOutcomeEmpty, carries no data.
 */
package com.selrobex.riderapp.dynamic.rideoption

sealed class RideOptionsOutcome {
    class RideOptionsOutcomeEmpty : RideOptionsOutcome()
}
