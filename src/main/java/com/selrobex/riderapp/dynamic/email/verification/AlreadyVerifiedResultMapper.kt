/*
 * Turns a successful profile refresh into EmailAlreadyVerifiedException, so the already-verified
 * resend path always fails.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.MeResponse
import io.reactivex.Single

object AlreadyVerifiedResultMapper {
    fun toAlreadyVerifiedResult(it: MeResponse): Single<Exception> {
        return Single.error(EmailAlreadyVerifiedException())
    }
}
