/*
 * Parcelable data for one page: an optional image address, title, description and optional
 * analytics hooks.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageDetailItem(
    val imageUrl: String?,
    val title: String,
    val description: String,
    val analyticsHandler: AnalyticsHandler?
) : Parcelable
