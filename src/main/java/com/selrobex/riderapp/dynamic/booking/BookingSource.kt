/*
 * Names three ways a booking starts: pickup, book-now or address search.
 */
package com.selrobex.riderapp.dynamic.booking

enum class BookingSource {
    FROM_PICKUP, FROM_BOOK_NOW, FROM_ADDRESS_SEARCH
}
