/*
 * Receives the current user, or null, to update the chat visitor details.
 */
package com.selrobex.riderapp.dynamic.chat

import com.selrobex.riderapp.models.serialized.User

interface VisitorInfoSink {

  fun updateVisitor(user: User?)

}
