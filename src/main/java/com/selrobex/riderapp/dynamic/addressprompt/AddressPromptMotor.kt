/*
 * Holds the address prompt's view state in a BehaviorSubject and pushes a changed copy for each
 * presenter call. Selection and swap calls replace locations directly. save() moves the mode
 * through SAVING to SAVED or UNRECOVERABLE_ERROR, and after a successful save a timer sets
 * DISMISSED. New subscribers get the latest state at once, and destroy() cancels pending save and
 * dismiss work.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.models.serialized.ChariotLocation
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class AddressPromptMotor constructor(
    initialState: AddressPromptViewState,
    private val locationsRepository: LocationsRepository,
    private val userRepository: UserRepository
) : AddressPromptPresenter {

  /* ================================================================================ *\
  ** State
  \* ================================================================================ */

  private val stateSubject = BehaviorSubject.createDefault(initialState)

  /**
   * Both disposables start already disposed, so save(), scheduleDismiss() and destroy() can call
   * dispose() before any work has been started.
   */
  private var saveDisposable: Disposable = Disposables.disposed()

  private var dismissDisposable: Disposable = Disposables.disposed()

  /* ================================================================================ *\
  ** In
  \* ================================================================================ */

  fun getUserRepository() = userRepository

  /* ================================================================================ *\
  ** Out
  \* ================================================================================ */

  fun stateObservable(): Observable<AddressPromptViewState> {
    return stateSubject
  }

  fun getCurrentState(): AddressPromptViewState {
    // The subject is created with a default value and is never completed or errored here, so value
    // is present and the non-null assertion holds.
    return stateSubject.value!!
  }

  /* ================================================================================ *\
  ** Presenter, interface impl
  \* ================================================================================ */

  override fun onHomeSelected(home: ChariotLocation) {
    stateSubject.onNext(getCurrentState().copy(homeLocation = home))
  }

  override fun onWorkSelected(work: ChariotLocation) {
    stateSubject.onNext(getCurrentState().copy(workLocation = work))
  }

  override fun swapLocations() {
    val state = getCurrentState()
    // Exchanges the two locations in one emission: with home A and work B, the next state has home
    // B and work A.
    stateSubject.onNext(state.copy(homeLocation = state.workLocation, workLocation = state.homeLocation))
  }

  override fun save() {
    stateSubject.onNext(getCurrentState().copy(mode = AddressPromptViewState.ViewStateMode.SAVING))
    // Cancels a save still in flight, so after repeated taps only the newest save can update the
    // mode.
    saveDisposable.dispose()
    // Locations are read from the state at this moment. delaySubscription starts the home save
    // only after the work save succeeds. If either save fails, the user refresh is skipped and the
    // error callback runs.
    val saveSingle = locationsRepository.saveHome(getCurrentState().homeLocation)
        .delaySubscription(locationsRepository.saveWork(getCurrentState().workLocation))
        .flatMap { userRepository.refreshUser() }

    saveDisposable = saveSingle
        .applySingleSchedulers()
        .subscribe({
          // A refresh result flagged as an error ends in the same mode as a thrown error.
          if (it.isError) {
            stateSubject.onNext(getCurrentState().copy(mode = AddressPromptViewState.ViewStateMode.UNRECOVERABLE_ERROR))
          } else {
            stateSubject.onNext(getCurrentState().copy(mode = AddressPromptViewState.ViewStateMode.SAVED))
            scheduleDismiss()
          }
        }, {
          stateSubject.onNext(getCurrentState().copy(mode = AddressPromptViewState.ViewStateMode.UNRECOVERABLE_ERROR))
        })
  }

  override fun destroy() {
    saveDisposable.dispose()
    dismissDisposable.dispose()
  }

  /* ================================================================================ *\
  ** Private
  \* ================================================================================ */

  private fun scheduleDismiss() {
    dismissDisposable.dispose()

    // Delivered on the schedulers set by applySingleSchedulers, like the save result.
    dismissDisposable = Single.timer(500, TimeUnit.MILLISECONDS)
        .applySingleSchedulers()
        .subscribe { _ ->
          stateSubject.onNext(getCurrentState().copy(mode = AddressPromptViewState.ViewStateMode.DISMISSED))
        }
  }

}
