/*
 * Holds the Facebook permission names and the password-reset Uri, each built once and returned by
 * getters.
 */
package com.selrobex.riderapp.dynamic.login

import android.net.Uri

private val facebookPermissions = listOf("email", "public_profile", "user_friends")
private val resetPasswordUri = Uri.parse("https://www.riderservice.example/auth/reset_password")

fun getFacebookPermissions() = facebookPermissions
fun getResetPasswordUri() = resetPasswordUri
