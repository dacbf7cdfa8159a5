/*
 * Binds one primary banner and an optional secondary one to the layout; the button comes only from
 * the primary, while dismissing runs both callbacks and hides the whole banner.
 */
package com.selrobex.riderapp.dynamic.booking.banner

import android.databinding.Bindable
import android.view.Gravity
import android.view.View

class DualBannerModel(
    private val primaryBannerContent: BannerContent,
    private val secondaryBannerContent: BannerContent?
) : BookingModel() {

    private var dismissed = false

    @Bindable
    override fun getBannerVisibility(): Int = if (dismissed) View.GONE else View.VISIBLE

    @Bindable
    override fun getPrimaryMessage() = primaryBannerContent.alertMessage

    @Bindable
    override fun getPrimaryGravity() = when {
        // Centered only for a lone banner without a button; a secondary line or an action label
        // aligns the text to the start.
        secondaryBannerContent == null &&
            !primaryBannerContent.hasAlertAction -> Gravity.CENTER_HORIZONTAL
        else -> Gravity.START
    }

    @Bindable
    override fun getSecondaryMessage() = secondaryBannerContent?.alertMessage

    @Bindable
    override fun getSecondaryVisibility() = getSecondaryMessage().let { secondaryAlertMessage ->
        if (secondaryAlertMessage == null) View.GONE else View.VISIBLE
    }

    @Bindable
    override fun getActionLabel() = primaryBannerContent.alertAction?.label

    @Bindable
    override fun getActionVisibility() = getActionLabel().let { actionLabel ->
        if (actionLabel == null) View.GONE else View.VISIBLE
    }

    override fun onActionClick() {
        primaryBannerContent.alertAction?.action?.invoke()
    }

    override fun dismiss() {
        // Callbacks run first so each banner's dismissal is recorded in controller state, then the
        // view is hidden.
        primaryBannerContent.onDismiss.invoke()
        secondaryBannerContent?.onDismiss?.invoke()
        setDismissed(true)
    }

    private fun setDismissed(dismissed: Boolean) {
        this.dismissed = dismissed
        // data-binding id of the banner visibility property
        notifyPropertyChanged(51)
    }
}
