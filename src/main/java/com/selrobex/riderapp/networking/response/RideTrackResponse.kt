/*
 * DataResponse wrapper for optional ride tracking data, which defaults to null.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.RideTracking

class RideTrackResponse(tracking: RideTracking? = null) : DataResponse<RideTracking>(tracking)
