/*
 * RxJava mapper returning the first ride in the set's iteration order.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.functions.Function

object PickFirst : Function<Set<Ride>, Ride?> {
    override fun apply(t: Set<Ride>): Ride? = t.first()
}
