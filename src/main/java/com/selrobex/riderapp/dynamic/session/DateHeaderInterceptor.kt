/*
 * Forwards each request unchanged. When the response has a parseable Date header, records it as
 * server time on the TimeSource.
 */
package com.selrobex.riderapp.dynamic.session

import com.selrobex.riderapp.dynamic.util.TimeSource
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Date

class DateHeaderInterceptor(
  private val clock: TimeSource
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    response.headers().getDate("Date")?.let(clock::setServerTime)
    return response
  }
}
