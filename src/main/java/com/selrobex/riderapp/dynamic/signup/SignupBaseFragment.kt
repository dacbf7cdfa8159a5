/*
 * Base for signup step fragments. In onCreate it fetches the SignupViewModel scoped to the host
 * activity through the injected factory, so all steps share one instance. In onViewCreated it
 * observes that model's viewState and hands each non-null state to the abstract renderState.
 * Overrides must call super, because the shared model is set in onCreate.
 */
package com.selrobex.riderapp.dynamic.signup

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import javax.inject.Inject

abstract class SignupBaseFragment<T : ViewDataBinding> : BaseBindingFragment<T>() {

    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    protected lateinit var activityViewModel: SignupViewModel

    private var restoredFromState = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remembers whether this fragment was recreated from saved state, which the observer in
        // onViewCreated checks.
        restoredFromState = savedInstanceState != null
        // Activity scope means every signup fragment gets the same SignupViewModel instance.
        activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(SignupViewModel::class.java)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityViewModel.viewState.observeNonNull(this) { state ->
            // The first state observed after a restore from saved state is skipped.
            if (restoredFromState) {
                restoredFromState = false
            } else {
                renderState(state)
            }
        }
    }

    fun requestFocusAndShowKeyboard(view: View) {
        // After a 500 ms delay, the keyboard is shown only if the view took focus; with no
        // activity attached, nothing happens.
        view.postDelayed({
            if (!view.requestFocus()) return@postDelayed
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 500)
    }

    open fun onViewModelReady() {}

    abstract fun renderState(state: SignupViewState)

}
