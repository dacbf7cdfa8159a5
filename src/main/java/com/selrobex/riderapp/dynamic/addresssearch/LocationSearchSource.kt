/*
 * Contract for a search source: push text with setQuery and receive results through search().
 */
package com.selrobex.riderapp.dynamic.addresssearch

import io.reactivex.Observable

interface LocationSearchSource<T> {
  fun search(): Observable<T>
  fun setQuery(text: String)
}
