/*
 * Raised when a location is requested without fine-location permission.
 */
package com.selrobex.riderapp.location

class MissingPermissionException : LocationException("Missing location permission")
