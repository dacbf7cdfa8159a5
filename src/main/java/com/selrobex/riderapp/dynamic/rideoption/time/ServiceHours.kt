package com.selrobex.riderapp.dynamic.rideoption.time

import org.a.a.b_2

/**
 * Window bounded by from and to; nothing here checks that from precedes to.
 */
data class ServiceHours(val from: b_2, val to: b_2)
