/*
 * Dagger bindings for analytics: the two vendor SDK objects are built from the Application, each
 * vendor tracker is exposed as an AnalyticsService under its own @Named qualifier, and
 * ProdAnalyticsManager is exposed as the app-wide AnalyticsTracker. The qualifiers let two
 * AnalyticsService bindings live in one graph; without them Dagger would reject the duplicate
 * binding.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.appboy.Appboy;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.analytics.AnalyticsService;
import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.analytics.AppboyAnalyticsTracker;
import com.selrobex.riderapp.analytics.MixpanelTracker;
import com.selrobex.riderapp.analytics.ProdAnalyticsManager;

import dagger.Module;
import dagger.Provides;
import javax.inject.Named;

/**
 * The analytics vendors' APIs, their trackers, and the one {@link AnalyticsTracker} that sends
 * every event to both.
 */
@Module
public class AnalyticsModule {

    @Provides
    public MixpanelAPI provideMixpanelApi(Application application) {
        // The Mixpanel project token is read from the string resource mixpanel_token, not written
        // into the code.
        return MixpanelAPI.getInstance(application, application.getString(R.string.mixpanel_token));
    }

    @Provides
    public Appboy provideAppboyApi(Application application) {
        return Appboy.getInstance(application);
    }

    @Provides
    @Named("mixpanel")
    public AnalyticsService provideMixpanelTracker(MixpanelTracker tracker) {
        return tracker;
    }

    @Provides
    @Named("appboy")
    public AnalyticsService provideAppboyTracker(AppboyAnalyticsTracker tracker) {
        return tracker;
    }

    @Provides
    public AnalyticsTracker provideProdAnalyticsManager(ProdAnalyticsManager manager) {
        return manager;
    }
}
