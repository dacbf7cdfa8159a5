package com.selrobex.riderapp.rides;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Test-side scheduler for RxJavaPlugins' io hook: work due at once runs on the real io scheduler,
 * work with a delay (the app's only one there is the 5 s pause between ride polls) waits for the
 * test to move {@link #delays} on.
 */
final class HeldDelays extends Scheduler {

    final TestScheduler delays = new TestScheduler();
    private final Scheduler io;

    HeldDelays(Scheduler io) {
        this.io = io;
    }

    @Override
    public Worker createWorker() {
        Worker now = io.createWorker();
        Worker later = delays.createWorker();
        CompositeDisposable both = new CompositeDisposable(now, later);
        return new Worker() {
            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                return delay <= 0 ? now.schedule(run) : later.schedule(run, delay, unit);
            }

            @Override
            public void dispose() {
                both.dispose();
            }

            @Override
            public boolean isDisposed() {
                return both.isDisposed();
            }
        };
    }
}
