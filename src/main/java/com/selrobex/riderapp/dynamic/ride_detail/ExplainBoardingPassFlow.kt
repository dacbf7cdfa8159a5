/*
 * Shows a two-step first-ride tutorial, first the ride number and then the boarding code, unless
 * the preference flag says it was already explained. submitChariotCode moves the shared
 * BehaviorSubject from Idle to Loading and schedules a Start value ten seconds later. observeFlow,
 * bound to an activity, turns Start into a queued pair of modals. When that queue completes,
 * markTutorialSeen stores the flag and resets to Idle. Because the subject replays its latest
 * value, an activity that stops before the queue completes and observes again gets the same
 * dialogs shown again.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.selrobex.modal.Modal
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.prefs.Presenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ExplainBoardingPassFlow(private val tutorialPrefs: Presenter) {
    /**
     * Activity-scoped subscriptions, cleared in onStop.
     */
    private var disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that onStop does not cancel a pending delayed Start.
     */
    private val pendingStart = CompositeDisposable()
    /**
     * Starts at Idle and replays the latest state to each new subscriber.
     */
    private val flow = BehaviorSubject.createDefault<Action>(Action.Idle)
    private val dialogQueue = Modal()

    private sealed class Action {
        object Idle : Action()
        object Loading : Action()
        data class Start(val chariotNumber: String, val code: String) : Action()
    }

    private companion object

    @SuppressLint("RxSubscribeOnError")
    fun submitChariotCode(chariotNumber: String, code: String) {
        // Once the tutorial is marked seen, later ride codes are ignored.
        if (tutorialPrefs.wasBoardingPassExplained) {
            return
        }
        // Only an Idle flow accepts a submission, so calls made while Loading or Start is pending
        // are dropped and the first number and code win.
        if (flow.value == Action.Idle) {
            flow.onNext(Action.Loading)
            // The delay runs on the main thread, so Start reaches observeFlow there, where the
            // dialogs are built.
            pendingStart += Single.just(Action.Start(chariotNumber, code))
                    .delay(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe { action -> flow.onNext(action) }
        }
    }

    fun observeFlow(activity: Activity) {
        // Only Start opens dialogs; Idle and Loading are ignored.
        disposables += flow.filter { it is Action.Start }
                .subscribe({
                    val start = it as Action.Start
                    val firstRideModal = createFirstRideDialog(activity, start.chariotNumber)
                    val boardingPassModal = createBoardingPassDialog(activity, start.code)
                    // Flag and state change only through this completion listener, so a queue that
                    // never completes leaves the flow at Start.
                    dialogQueue.show(firstRideModal, boardingPassModal, onCompletedListener = { markTutorialSeen() })
                }, { Timber.e(it, "Error while observing explain boarding pass flow") })
    }

    fun onStop() {
        disposables.clear()
        // Ends the dialog queue together with the activity subscription.
        dialogQueue.finish()
    }

    private fun createFirstRideDialog(activity: Activity, chariotNumber: String) = activity.showModal {
        setCancelable(true)
        setCustomView(inflateView(R.layout.modal_first_ride).apply { findViewById<TextView>(R.id.chariot_number).text = chariotNumber })
        icon = getDrawable(R.drawable.modal_first_ride_illustration)
        title = getString(R.string.modal_first_ride)
        description = getFormattedString(R.string.modal_first_ride_description, chariotNumber)
        setSecondaryAction(createActionFromResource(R.string.modal_skip) { cancel() })
        setPrimaryAction(createActionFromResource(R.string.modal_next) { showNext() })
    }

    private fun createBoardingPassDialog(activity: Activity, code: String) = activity.showModal {
        setCancelable(true)
        setCustomView(inflateView(R.layout.modal_first_ride_boarding_pass).apply { findViewById<TextView>(R.id.code).text = code })
        icon = getDrawable(R.drawable.modal_first_boarding_pass_illustration)
        title = getString(R.string.modal_first_boarding_pass)
        description = getString(R.string.modal_first_boarding_description)
        setPrimaryAction(createActionFromResource(R.string.modal_done) { showNext() })
    }

    private fun markTutorialSeen() {
        // The flag is set before Idle is emitted, so any later submitChariotCode returns at the
        // flag check and cannot restart the flow.
        tutorialPrefs.wasBoardingPassExplained = true
        flow.onNext(Action.Idle)
    }
}
