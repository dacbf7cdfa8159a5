/*
 * RxJava predicate that passes a set of rides only when it is non-empty.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.functions.Predicate

object HasRides : Predicate<Set<Ride>> {
    override fun test(t: Set<Ride>): Boolean = t.isNotEmpty()
}
