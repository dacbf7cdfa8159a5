/*
 * Carries an error code and optional message in the BaseResponse shape used for responses.
 */
package com.selrobex.riderapp.networking

import com.selrobex.riderapp.networking.response.BaseResponse

class ChariotError(code: String, message : String? = null) : BaseResponse() {

    init {
        this.code = code
        this.message = message
    }
}
