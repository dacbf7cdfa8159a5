/*
 * The route to display: either none, or an ordered origin and destination pair whose locations may
 * each be null.
 */
package com.selrobex.riderapp.dynamic.commute

import com.selrobex.riderapp.models.serialized.ChariotLocation

sealed class CommuteRoute {
    object NoRoute : CommuteRoute()
    data class HomeToWork(val home: ChariotLocation?, val work: ChariotLocation?) :
        CommuteRoute()

    data class WorkToHome(val work: ChariotLocation?, val home: ChariotLocation?) :
        CommuteRoute()
}
