/*
 * Shows the name step of the signup flow and hands the entered names to the shared signup activity
 * view model. onCreate injects the analytics tracker and obtains a fragment-scoped
 * NameSignupViewModel. onViewCreated binds that model to the layout, and routes both the next and
 * the done listeners to the same submit path. renderState forwards incoming signup state to the
 * model only for the NAME step. The fragment tracks page views and taps, and flushes analytics
 * when it is destroyed.
 */
package com.selrobex.riderapp.dynamic.signup.name

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.SignupFragmentNameBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.signup.SignupBaseFragment
import com.selrobex.riderapp.dynamic.signup.SignupStep
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import javax.inject.Inject

class NameSignupFragment : SignupBaseFragment<SignupFragmentNameBinding>() {

    override val layoutId: Int
        get() = R.layout.signup_fragment_name

    @Inject lateinit var analytics: AnalyticsTracker
    private lateinit var nameViewModel: NameSignupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before viewModelFactory is read below. If
        // context is null nothing is injected, and the later use of the lateinit analytics would
        // throw UninitializedPropertyAccessException.
        context?.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)

        // Scoping the provider to this fragment means the same model instance is returned across
        // configuration changes, so typed names and field states persist.
        nameViewModel = ViewModelProviders.of(this, viewModelFactory).get(NameSignupViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_NAME_ENTRY_PAGE_VIEWED))
    }

    override fun onDestroy() {
        super.onDestroy()
        analytics.flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = nameViewModel
        binding.nextClickListener = View.OnClickListener { onNextClicked() }
        binding.doneClickListener = View.OnClickListener { onNextClicked() }

        requestFocusAndShowKeyboard(binding.firstName)
    }

    /**
     * States for other steps are ignored, so they cannot overwrite what the user typed here.
     */
    override fun renderState(state: SignupViewState) {
        if (state.step == SignupStep.NAME) {
            nameViewModel.applyViewState(state)
        }
    }

    private fun onNextClicked() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_NAME_ENTRY_TAPPED_NEXT))
        if (nameViewModel.isInputValid()) {
            // The names are passed as entered, not trimmed; trimming only decides emptiness. For
            // example, " Ann " is submitted with its spaces.
            activityViewModel.submitName(nameViewModel.firstNameField.name, nameViewModel.lastNameField.name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
