/*
 * Replaces any profile-refresh error with EmailAlreadyVerifiedException, discarding the original
 * throwable, for the already-verified resend path.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.MeResponse
import io.reactivex.Single

object AlreadyVerifiedErrorMapper {
    fun toAlreadyVerifiedError(it: Throwable): Single<MeResponse> {
        return Single.error(EmailAlreadyVerifiedException())
    }
}
