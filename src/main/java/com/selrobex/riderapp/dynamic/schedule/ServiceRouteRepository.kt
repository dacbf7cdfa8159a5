/*
 * Defines the asynchronous lookup of a single ServiceRoute by its integer route id.
 */
package com.selrobex.riderapp.dynamic.schedule

import com.selrobex.riderapp.networking.model.ServiceRoute
import io.reactivex.Single

interface ServiceRouteRepository {
    fun findServiceRoute(routeId: Int): Single<ServiceRoute>
}
