/*
 * Shows an enterprise schedules entry only when the repository returns a non-empty list of
 * enterprise stops. A click on it tracks an analytics event and navigates to the enterprise routes
 * screen. It observes the lifecycle: each ON_START creates a fresh disposable container and starts
 * the request, and each ON_STOP clears it so a pending request is dropped.
 */
package com.selrobex.riderapp.dynamic.booking

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.databinding.BaseObservable
import android.view.View.GONE
import android.view.View.VISIBLE
import com.selrobex.riderapp.api.ChariotApiRepository
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.dynamic.schedules.EnterpriseRoutesActivity
import com.selrobex.riderapp.dynamic.util.Navigator
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class EnterpriseScheduleViewModel(
        private val navigator: Navigator,
        private val analytics: AnalyticsTracker,
        private val chariotApiRepository: ChariotApiRepository
) : BaseObservable(), LifecycleObserver {

    /**
     * Starts hidden, and the setter skips unchanged values so bindings are notified only on real
     * changes.
     */
    var visibility: Int = GONE
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(104)
        }

    /**
     * lateinit, so ON_START must come before ON_STOP or clear() throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStarted() {
        compositeDisposable = CompositeDisposable()
        loadRouteVisibility()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStopped() {
        compositeDisposable.clear()
    }

    fun onClick() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.CLICKED_ENTERPRISE_SCHEDULES))
        navigator.navigate(EnterpriseRoutesActivity::class.java)
    }

    private fun loadRouteVisibility() {
        compositeDisposable.add(chariotApiRepository
                .getEnterpriseStops(true)
                .subscribe({
                    // An empty list hides the entry, while one or more stops shows it.
                    visibility = if (it.isEmpty()) GONE else VISIBLE
                }, {
                    visibility = GONE
                    Timber.e(it, "error during getting Enterprise Stops")
                })
        )
    }
}
