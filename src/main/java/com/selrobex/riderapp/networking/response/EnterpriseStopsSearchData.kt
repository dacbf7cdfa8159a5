/*
 * Payload carrying the route metadata list returned by an enterprise stops search.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.RouteMeta

class EnterpriseStopsSearchData(val routes: List<RouteMeta>)
