package com.selrobex.riderapp.util.events

/**
 * Posted when the rider signs in or out.
 */
class LoginEvent
