/*
 * Android ViewModel that owns the address prompt motor across configuration changes and exposes
 * the motor's state stream as LiveData. initMotor() must run before any other method: the motor is
 * a lateinit property, and reading it earlier throws. The current state is also written to a
 * Bundle and read back from it under a shared key.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.ViewModel
import android.os.Bundle
import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import io.reactivex.BackpressureStrategy

class AddressPromptStateBroker constructor(
    private val locationsRepository: LocationsRepository,
    private val userRepository: UserRepository
) : ViewModel() {

  /* ================================================================================ *\
  ** Lateinit
  \* ================================================================================ */

  private lateinit var motorImpl: AddressPromptMotor
  private val viewStatesLazy = lazy {
    // Built once, from the motor present at the first call. LATEST drops older states if the
    // LiveData falls behind, and the BehaviorSubject replays the current state whenever the
    // LiveData subscribes again.
    LiveDataReactiveStreams.fromPublisher(motorImpl.stateObservable().toFlowable(BackpressureStrategy.LATEST))
  }

  /* ================================================================================ *\
  ** Methods
  \* ================================================================================ */

  fun getPresenter(): AddressPromptPresenter {
    return motorImpl
  }

  fun initMotor(initialState: AddressPromptViewState) {
    motorImpl = AddressPromptMotor(initialState, locationsRepository, userRepository)
  }

  fun getViewStates(): LiveData<AddressPromptViewState> {
    return viewStatesLazy.value
  }

  /* ================================================================================ *\
  ** State saving and restoring
  \* ================================================================================ */

  fun saveState(instanceState: Bundle) {
    // This key must match the one read in restoreState.
    instanceState.putParcelable("viewstate", motorImpl.getCurrentState())
  }

  companion object {
    fun restoreState(instanceState: Bundle): AddressPromptViewState {
      // Throws if the bundle holds no state under the key, so call it only with a bundle filled by
      // saveState.
      return instanceState.getParcelable("viewstate")!!
    }
  }

}
