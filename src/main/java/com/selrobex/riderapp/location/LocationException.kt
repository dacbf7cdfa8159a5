/*
 * Base type for the location failures that LocationProvider reports.
 */
package com.selrobex.riderapp.location

sealed class LocationException(message: String) : Exception(message)
