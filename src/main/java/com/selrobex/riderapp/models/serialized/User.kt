/*
 * Holds the rider's account data in memory and derives display and access values from it. The
 * secondary constructor maps a UserDto from the network layer and turns null route and pass lists
 * into empty ones, so the other members read those lists without null checks. The pass, route and
 * email checks read only this object's fields and the current clock. credits is the only mutable
 * field, and it maps to the JSON key balance.
 */
package com.selrobex.riderapp.models.serialized

import com.selrobex.riderapp.networking.model.UserDto
import com.selrobex.riderapp.util.AppUtils
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.concurrent.TimeUnit

data class User(
    val fullName: String?,
    val id: Long = 0L,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val phone_formatted: String?,
    val facebookId: String?,
    val referralCode: String?,
    val isPhoneIsVerified: Boolean = false,
    val enterpriseRoutes: List<Int> = emptyList(),
    val isWheelChairRequested: Boolean = false,
    val welcomeMessage: String?,
    val createdAt: Long = 0L,
    @SerializedName("balance")
    var credits: Double = 0.0,
    val passes: List<ChariotPass> = emptyList(),
    val isEmailVerified: Boolean = false,
    val employer: String? = null
) {
    /**
     * The DTO's isWav fills isWheelChairRequested, and the welcome message comes from the caller,
     * not the DTO.
     */
    constructor(user: UserDto, welcomeMessage: String?) : this(
        user.fullName,
        user.id,
        user.firstName,
        user.lastName,
        user.email,
        user.phone,
        user.formattedPhone,
        user.facebookId,
        user.referralCode,
        user.isPhoneNumberVerified,
        user.enterpriseRoutes ?: emptyList(),
        user.isWav,
        welcomeMessage,
        user.createdAt,
        user.credits,
        user.passes ?: emptyList(),
        user.isEmailVerified,
        user.employer
    )

    /**
     * Falls back to the raw phone when AppUtils.isBlank reports the formatted one blank, so the
     * result may be unformatted or null.
     */
    fun getFormatedPhone(): String? {
        return if (AppUtils.isBlank(phone_formatted)) phone else phone_formatted
    }

    val hasPass: Boolean
        get() = passes.isNotEmpty()

    /**
     * A null or blank facebookId gives a null avatar; otherwise the id is placed into a square
     * Graph picture URL.
     */
    val avatarUrl: String?
        get() = if (facebookId.isNullOrBlank()) null else "https://graph.facebook.com/$facebookId/picture?type=square"

    /**
     * Builds first name, a space, then the last name's initial and a dot, for example first name
     * with last name initial "S." gives "Name S."; a missing last name leaves a trailing space
     * that trim removes, and two blank names give an empty string.
     */
    val displayNameForBoardingPass: String
        get() = StringBuilder()
            .apply {
               if (!firstName.isNullOrBlank()) {
                   append(firstName)
                   append(" ")
               }
                if (!lastName.isNullOrBlank()) {
                    append(lastName[0])
                    append('.')
                }
            }
            .toString()
            .trim { it <= ' ' }

    /**
     * Returns null when no pass covers the current moment. A pass must have started strictly
     * before now and end strictly after now, and the first such pass in start order sets the end.
     * Later passes extend the end only if they start exactly 86,400,000 ms after it: an end at T
     * extended by a pass starting at T plus one day moves to that pass's validUntil, while one
     * starting two days later is skipped.
     */
    fun currentPassEndingDate(): Date? {
        if (passes.isEmpty()) return null

        // sort the pass list ascending
        val sortedPasses = passes.sortedWith(Comparator { pass1, pass2 ->
            if (pass1.validFrom < pass2.validFrom) -1 else 1
        })

        // end date of the current pass, extended by passes that follow it
        var validEndingDate: Date? = null

        // The clock is read once, so every pass is compared against the same instant.
        val compareDate = Date()
        for (pass in sortedPasses) {
            val from = pass.validFrom
            val until = pass.validUntil

            val fromCompare = compareDate.compareTo(from)
            val untilCompare = compareDate.compareTo(until)

            // Checking for two things here:
            // 1. Do we have a valid pass
            // 2. Does additional purchases extend the end date
            if (validEndingDate == null) {
                // If `fromCompare` > 0 -> start date earlier than current date
                // if `untilCompare` < 0 -> end date later than current date
                if (fromCompare > 0 && untilCompare < 0) {
                    validEndingDate = pass.validUntil
                }
            } else {
                // check if the next pass continues the last one
                if (pass.validFrom.time - validEndingDate.time == TimeUnit.DAYS.toMillis(1)) {
                    validEndingDate = pass.validUntil
                }
            }
        }
        return validEndingDate
    }

    fun hasEnterpriseRouteAccess(routeNumber: Int): Boolean {
        return enterpriseRoutes.contains(routeNumber)
    }

    fun hasAnyEnterpriseRouteAccess(): Boolean {
        return !AppUtils.isCollectionEmpty(enterpriseRoutes)
    }

    /**
     * Both email checks need a non-empty, unverified email; this one requires an employer and the
     * next requires none, so at most one is true.
     */
    fun emailVerifyRequired(): Boolean {
        return !email.isNullOrEmpty() && !isEmailVerified && !employer.isNullOrEmpty()
    }

    fun emailUnVerifiedButUnsureIfEnterprise(): Boolean {
        return !email.isNullOrEmpty() && !isEmailVerified && employer.isNullOrEmpty()
    }
}
