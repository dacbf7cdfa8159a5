/*
 * DataResponse wrapper for an optional ride list, null when built without arguments.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.RideList

class RideListResponse(list: RideList? = null) : DataResponse<RideList>(list)
