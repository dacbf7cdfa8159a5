/*
 * Request body whose braintreeToken property is sent under the JSON key token.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class DefaultCardRequest(
        @SerializedName("token") val braintreeToken: String
)
