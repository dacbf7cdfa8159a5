/*
 * Holds a user record mapped from JSON by Gson, with each property bound to its JSON key through
 * SerializedName. Most fields are private and are read only inside the class. The derived
 * properties below turn nested data into simple answers: whether the user needs wheelchair access,
 * whether a phone or email is verified, and what the referral code is.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.selrobex.riderapp.models.serialized.ChariotPass
import com.selrobex.riderapp.util.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * Only id, locations and email are var, so only these can change after construction. The passes
 * list defaults to an empty list, while every other list and map defaults to null.
 */
data class UserDto(
    @SerializedName("uuid") private val uuid: String? = null,
    @SerializedName("analytics_processing_at") private val analyticsProcessingAt: Long = 0,
    @SerializedName("analytics_updated_at") private val analyticsUpdatedAt: Long = 0,
    @SerializedName("braintree_id") private val braintreeId: String? = null,
    @SerializedName("can_board") private val canBoard: Boolean = false,
    @SerializedName("confirmed_at") private val confirmedAt: Long = 0,
    @SerializedName("deleted_at") private val deletedAt: Long = 0,
    @SerializedName("employer") val employer: String? = null,
    @SerializedName("emails") val emails: Map<String, UserEmail>? = null,
    @SerializedName("free_passes") private val freePasses: List<ChariotPass>? = null,
    @SerializedName("google_id") private val googleId: String? = null,
    @SerializedName("id") var id: Long = 0,
    @SerializedName("last_pos_at") private val lastPosAt: Long = 0,
    @SerializedName("last_pos_lat") private val lastPosLat: Double = 0.0,
    @SerializedName("last_pos_lon") private val lastPosLon: Double = 0.0,
    @SerializedName("last_seen") private val lastSeen: Long = 0,
    @SerializedName("locked_at") private val lockedAt: Long = 0,
    @SerializedName("permissions") private val permissions: List<String>? = null,
    @SerializedName("permissions_v2") private val permissionsV2: List<String>? = null,
    @SerializedName("prefs") private val prefs: UserPreferences? = null,
    @SerializedName("profile_picture_url") private val profilePictureUrl: String? = null,
    @SerializedName("starter") private val starter: Boolean = false,
    @SerializedName("user_permission_cities") private val userPermissionCities: List<CityUserPermission>? = null,
    @SerializedName("phones") private val phones: List<UserPhoneNumber>? = null,
    @SerializedName("promo") val promo: Promo? = null,
    @SerializedName("locations") var locations: Map<String, ChariotLocation>? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("phone_formatted") val formattedPhone: String? = null,
    @SerializedName("created_at") val createdAt: Long = 0,
    @SerializedName("email") var email: String? = null,
    @SerializedName("balance") val credits: Double = 0.0,
    @SerializedName("enterprise_routes") val enterpriseRoutes: List<Int>? = null,
    @SerializedName("facebook_id") val facebookId: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("passes") val passes: List<ChariotPass>? = emptyList(),
    @SerializedName("full_name") val fullName: String? = null
) {
    // The setter stores into the backing field, while the getter reads the preferences.
    var isWav: Boolean = false
        get() = prefs?.isWav ?: false

    // The setter stores into the backing field, while the getter checks the phone list.
    var isPhoneNumberVerified: Boolean = false
        get() {
            // The phones list is read through a non-null assertion on the next line, so this check
            // must keep a null list from reaching it.
            if (AppUtils.isCollectionEmpty(phones)) return false

            // Returns true when at least one phone entry is verified. For example, two phones with
            // only the second verified gives true.
            return phones!!.any { it.verified }
        }

    val isEmailVerified: Boolean get() {
        if (emails != null) {
            // Only the entry under the "main" key is checked, so any other verified address is
            // ignored.
            val verified = emails["main"]

            if (verified != null) {
                return verified.verified
            }
        }

        // Returns false when the emails map is null or has no "main" entry.
        return false
    }

    val referralCode: String get() {
        // Returns an empty string when promo or its code is missing. Otherwise it returns the
        // inner code value of that code object.
        return if (promo?.code != null) {
            promo.code.code
        } else ""
    }
}
