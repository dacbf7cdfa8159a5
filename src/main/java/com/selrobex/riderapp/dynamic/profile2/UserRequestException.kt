/*
 * Signals a failed or refused profile request with a readable message.
 */
package com.selrobex.riderapp.dynamic.profile2

class UserRequestException(message: String) : Exception(message)
