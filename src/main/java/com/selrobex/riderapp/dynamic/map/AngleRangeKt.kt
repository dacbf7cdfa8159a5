package com.selrobex.riderapp.dynamic.map

/** Creates an [AngleRange] from this angle to [end], in degrees. */
fun Number.angleRange(end: Number) = AngleRange(this.toFloat(), end.toFloat())
