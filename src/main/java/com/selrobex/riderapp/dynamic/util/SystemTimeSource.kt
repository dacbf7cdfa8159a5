/*
 * Single app-wide TimeSource. Interval timers on the io scheduler and system broadcasts feed the
 * tick and time-zone streams, and all of them deliver on the main thread. Server time is kept as
 * an offset added to the device clock. Until setServerTime is called, correctedTimeMillis equals
 * device time.
 */
package com.selrobex.riderapp.dynamic.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dynamic.enums.observeBroadcasts
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTimeZone
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the shared instance is the only way in and the defaults always apply:
 * application context, io timer, main-thread delivery.
 */
class SystemTimeSource private constructor(
        context: Context = MainApplication.getInstance(),
        timerScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread()
) : TimeSource {
    companion object {
        /**
         * A static Context is flagged by lint, but the default here is the application context,
         * which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField val instance = SystemTimeSource()

        fun getInstance(): SystemTimeSource = instance
    }

    private var offsetMillis: Long = 0L

    private val oneSecondTicks = Observable.interval(0, 1, TimeUnit.SECONDS, timerScheduler)
            .map { currentTimeMillis() }
            .observeOn(observeScheduler)

    /**
     * Not shared, so each subscriber starts its own ten-second interval, which first emits at
     * once.
     */
    private val tenSecondsTicks = Observable.interval(0, 10, TimeUnit.SECONDS, timerScheduler)
            .map { currentTimeMillis() }
            .observeOn(observeScheduler)

    /**
     * ACTION_TIME_TICK arrives once a minute, and share keeps one receiver for all subscribers.
     */
    private val oneMinTicker: Observable<Long> =
            context.observeBroadcasts(IntentFilters.timeTickFilter)
                    .map { System.currentTimeMillis() }
                    .observeOn(observeScheduler)
                    .share()

    private val timeZone: Observable<DateTimeZone>
            = context.observeBroadcasts(IntentFilters.timeZoneFilter)
            .map { DateTimeZone.getDefault() }
            .observeOn(observeScheduler)
            .share()

    override val tenSecondTicks: Observable<Long> get() = tenSecondsTicks

    /**
     * The shared stream emits only future ticks, so startWith gives an immediate first value.
     */
    override fun getOneMinuteTicks(): Observable<Long> = oneMinTicker.startWith(currentTimeMillis())

    override val timeZoneUpdates: Observable<DateTimeZone> get() = timeZone.startWith(DateTimeZone.getDefault())

    override fun setServerTime(time: Date) {
        // For example, server 10,000 with device 9,400 stores 600, which later readings add.
        offsetMillis = time.time - currentTimeMillis()
    }

    override val correctedTimeMillis: Long get() = currentTimeMillis() + offsetMillis

    /**
     * Time since boot, unaffected by wall-clock changes or the server offset.
     */
    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    private object IntentFilters {
        val timeZoneFilter: IntentFilter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        val timeTickFilter: IntentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
    }

}
