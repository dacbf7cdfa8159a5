package com.selrobex.riderapp.di

import android.app.Application
import com.appboy.Appboy
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsService
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AppboyAnalyticsTracker
import com.selrobex.riderapp.analytics.MixpanelTracker
import com.selrobex.riderapp.analytics.ProdAnalyticsManager
import dagger.Module
import dagger.Provides

/**
 * The analytics vendors' APIs, their trackers, and the one [AnalyticsTracker] that sends every event
 * to both.
 */
@Module
@Suppress("unused")
open class AnalyticsModule {

    @Provides
    open fun provideMixpanelApi(application: Application): MixpanelAPI =
        MixpanelAPI.getInstance(application, application.getString(R.string.mixpanel_token))

    @Provides
    open fun provideAppboyApi(application: Application): Appboy = Appboy.getInstance(application)

    @Provides
    internal open fun provideMixpanelTracker(tracker: MixpanelTracker): AnalyticsService = tracker

    @Provides
    internal open fun provideAppboyTracker(tracker: AppboyAnalyticsTracker): AnalyticsService = tracker

    @Provides
    open fun provideProdAnalyticsManager(manager: ProdAnalyticsManager): AnalyticsTracker = manager
}
