/*
 * Ignores the profile content and yields true, so a successful refresh confirms verification.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.MeResponse

object MeResponseAcceptor {
    fun acceptMe(it: MeResponse) = true
}
