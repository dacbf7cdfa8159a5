/*
 * Authentication failure that carries its reason and includes it in the message.
 */
package com.selrobex.riderapp.dynamic.repository.auth

import com.selrobex.riderapp.dynamic.error.DynamicLoadException

class AuthException(
  val reason: AuthFailureReason
) : DynamicLoadException("Auth exception due to: $reason")
