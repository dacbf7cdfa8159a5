/*
 * Declares RideRepositoryImpl as a DynamicLoadException subclass that adds no members.
 */
package com.selrobex.riderapp.dynamic.rides

import com.selrobex.riderapp.dynamic.error.DynamicLoadException

class RideRepositoryImpl : DynamicLoadException()
