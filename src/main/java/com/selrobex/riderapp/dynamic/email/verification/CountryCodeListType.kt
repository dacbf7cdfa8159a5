/*
 * Captures the generic List<CountryInfo> type so Gson can deserialize the country list despite
 * erasure.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo
import com.google.gson.reflect.TypeToken

class CountryCodeListType : TypeToken<List<CountryInfo>>()
