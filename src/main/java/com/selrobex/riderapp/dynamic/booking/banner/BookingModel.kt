/*
 * Defines the data-binding contract the banner layout reads: @Bindable getters for text, gravity
 * and View visibility constants, plus click and dismiss handlers that each model implements.
 */
package com.selrobex.riderapp.dynamic.booking.banner

import android.databinding.BaseObservable
import android.databinding.Bindable

abstract class BookingModel : BaseObservable() {

    @Bindable
    abstract fun getBannerVisibility(): Int

    @Bindable
    abstract fun getPrimaryMessage(): String

    @Bindable
    abstract fun getPrimaryGravity(): Int

    @Bindable
    abstract fun getSecondaryMessage(): String?

    @Bindable
    abstract fun getSecondaryVisibility(): Int

    @Bindable
    abstract fun getActionLabel(): String?

    @Bindable
    abstract fun getActionVisibility(): Int

    abstract fun onActionClick()

    abstract fun dismiss()
}
