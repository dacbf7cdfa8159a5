package com.selrobex.riderapp.dynamic.booking

/**
 * Kinds of user interaction on the map that the booking flow can react to.
 */
enum class MapEvent {
    MAP_TOUCHED,
    MAP_DRAGGED,
    CURRENT_LOCATION_REQUESTED,
    BOOK_NOW_CLICKED,
    ADDRESS_SEARCHED,
    MARKER_CLICKED
}
