/*
 * Holds a service time window as a pair of DateTime bounds, from and to.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import org.joda.time.DateTime

data class ServiceHours(val from: DateTime, val to: DateTime)
