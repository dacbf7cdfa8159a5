/*
 * Gson-mapped reply holding optional user info: the Braintree client key and token, plus the
 * user's saved credit cards.
 */
package com.selrobex.riderapp.networking.response

import com.google.gson.annotations.SerializedName

data class BraintreeCardsResponse(
    @SerializedName("user") val data: BraintreeUserInfo?
) {
    data class BraintreeUserInfo(
        @SerializedName("client_key") val clientKey: String,
        @SerializedName("client_token") val clientToken: String,
        @SerializedName("creditcards") val cards: List<BraintreeCreditCard>
    )

    /**
     * One saved card, referenced to Braintree by its token; card type and last four digits may be
     * missing.
     */
    data class BraintreeCreditCard(
        @SerializedName("card_type") val type: String?,
        @SerializedName("default") val isDefault: Boolean,
        @SerializedName("last_4") val lastFourDigits: String?,
        @SerializedName("token") val braintreeToken: String
    )
}
