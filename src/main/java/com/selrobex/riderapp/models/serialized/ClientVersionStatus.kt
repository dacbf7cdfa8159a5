/*
 * Declares the sealed, parcelable base type for client version statuses.
 */
package com.selrobex.riderapp.models.serialized

import android.os.Parcelable

sealed class ClientVersionStatus : Parcelable
