/*
 * Holds the list of message strings sent back by the signup endpoint.
 */
package com.selrobex.riderapp.networking.response

data class SignupMessage(val messages: List<String>)
