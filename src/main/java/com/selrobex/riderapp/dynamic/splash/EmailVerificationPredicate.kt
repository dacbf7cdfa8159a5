/*
 * Maps a User to whether email verification is required, for use in RxJava map calls.
 */
package com.selrobex.riderapp.dynamic.splash

import com.selrobex.riderapp.models.serialized.User
import io.reactivex.functions.Function

object EmailVerificationPredicate : Function<User, Boolean> {

    @Throws(Exception::class)
    override fun apply(user: User): Boolean = user.emailVerifyRequired()
}
