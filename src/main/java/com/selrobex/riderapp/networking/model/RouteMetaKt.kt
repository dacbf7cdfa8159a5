/*
 * Shared constants; INDICATOR_FIELD_NAME is the JSON key RouteMeta.indicator reads.
 */
@file:JvmName("RouteMetaKt")

package com.selrobex.riderapp.networking.model

const val INDICATOR_FIELD_NAME = "indicator"

const val PM_PERIOD = "pm"
const val AM_PERIOD = "am"
