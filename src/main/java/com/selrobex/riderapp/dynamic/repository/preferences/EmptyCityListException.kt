/*
 * Raised by CityRepository when the API's city list comes back empty.
 */
package com.selrobex.riderapp.dynamic.repository.preferences

class EmptyCityListException : Exception("Got empty cities list")
