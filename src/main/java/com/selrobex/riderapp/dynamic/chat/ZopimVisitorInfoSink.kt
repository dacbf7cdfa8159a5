/*
 * Copies the user's name, email and phone into a ZopimChat visitor record, with a note holding the
 * user id and the formatted runflat_user_url string. A null user passes null visitor info.
 */
package com.selrobex.riderapp.dynamic.chat

import android.app.Application
import com.selrobex.riderapp.R
import com.selrobex.riderapp.models.serialized.User
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.model.VisitorInfo

class ZopimVisitorInfoSink constructor(private val app: Application) : VisitorInfoSink {

  override fun updateVisitor(user: User?) {
    val visitor = user?.run {
      val id = this.id
      val maybeUrl = app.getString(R.string.runflat_user_url, id)
      VisitorInfo.Builder()
          .name(fullName)
          .email(email)
          .phoneNumber(phone)
          .note("User-ID: $id,$maybeUrl")
          .build()
    }

    ZopimChat.setVisitorInfo(visitor)
  }

}
