/*
 * DataResponse wrapper for a commute DTO; each constructor forwards unchanged to the matching
 * DataResponse constructor: no arguments, an optional DTO, or a success flag with a message.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.rideoptions.CommuteDto

class CommuteResponse : DataResponse<CommuteDto> {
    constructor() : super()
    constructor(dto: CommuteDto?) : super(dto)
    constructor(success: Boolean, message: String?) : super(success, message)
}
