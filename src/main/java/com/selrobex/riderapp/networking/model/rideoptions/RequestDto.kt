/*
 * Gson fills this from the response's request object, which carries only an integer id.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

data class RequestDto(
    @SerializedName("id") val id: Int = 0
)
