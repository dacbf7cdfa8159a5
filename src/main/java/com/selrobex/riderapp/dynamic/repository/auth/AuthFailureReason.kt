/*
 * Failure kinds that AuthGatewayImpl maps server error responses onto.
 */
package com.selrobex.riderapp.dynamic.repository.auth

enum class AuthFailureReason {
  INVALID_EMAIL,
  INVALID_PASSWORD,
  DUPLICATE_EMAIL,
  EMAIL_UNVERIFIED
}
