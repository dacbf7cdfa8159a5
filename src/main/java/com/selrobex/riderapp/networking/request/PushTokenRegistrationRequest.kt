/*
 * Push token registration body; packageName is sent under the JSON key bundle_id.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

class PushTokenRegistrationRequest(
        @SerializedName("device_token") val deviceToken: String,
        @SerializedName("bundle_id") val packageName: String
)
