/*
 * DataResponse wrapper for ride options; unlike CommuteResponse's, its data constructor takes a
 * non-null DTO, alongside the empty and success-with-message forms.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.rideoptions.RideOptionsDto

class RideOptionsResponse : DataResponse<RideOptionsDto> {
    constructor() : super()
    constructor(data: RideOptionsDto) : super(data)
    constructor(success: Boolean, message: String?) : super(success, message)
}
