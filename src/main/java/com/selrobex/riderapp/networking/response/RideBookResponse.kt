/*
 * DataResponse wrapper for an optional ride booking, which defaults to no booking.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.RideBooking

class RideBookResponse(booking: RideBooking? = null) : DataResponse<RideBooking>(booking)
