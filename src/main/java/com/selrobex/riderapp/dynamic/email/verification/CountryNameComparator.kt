/*
 * Sorts countries by name via compareValues, which places a null name before any non-null name.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo

class CountryNameComparator : Comparator<CountryInfo> {

    override fun compare(left: CountryInfo, right: CountryInfo): Int {
        return compareValues(left.name, right.name)
    }
}
