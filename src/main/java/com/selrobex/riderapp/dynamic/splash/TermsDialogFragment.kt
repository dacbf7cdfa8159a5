/*
 * Shows the terms dialog full screen and non-cancelable, bound to a TermsViewModel that holds the
 * checkbox state. Pressing next asks TermsViewModel whether terms are checked; only then does the
 * dialog close and the activity-scoped SplashViewModel record acceptance and route. Terms and
 * privacy links in the layout open their URL through an ACTION_VIEW intent.
 */
package com.selrobex.riderapp.dynamic.splash

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.TermsBindingBase
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BindingFragment
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.enums.startActivityFromFragment
import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback
import javax.inject.Inject

class TermsDialogFragment : BindingFragment<TermsBindingBase>() {

    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    override val layoutId: Int
        get() = R.layout.splash_fragment_terms

    private lateinit var termsViewModel: TermsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before it is used below.
        context?.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
        termsViewModel = ViewModelProviders.of( this@TermsDialogFragment, viewModelFactory ).get(TermsViewModel::class.java)
        // Back presses and outside taps cannot dismiss it; the only way out is accepting terms.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = termsViewModel
        // Scoped to the activity rather than this fragment, so it outlives dismiss() and is shared
        // with the host.
        val splashViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
                .get(SplashViewModel::class.java)
        binding.nextClickListener = View.OnClickListener {
            if (termsViewModel.toggleTerms()) {
                dismiss()
                splashViewModel.acceptTermsAndRefresh()
            }
        }
        binding.linkHandler = object : InputConfirmationCallback {

            // Keys other than terms and privacy throw, so any new link in the layout needs a case
            // here.
            override fun onInputConfirmed( key: String, value: String ) = when (key) {

                "terms", "privacy" -> this@TermsDialogFragment.startActivityFromFragment( Intent(Intent.ACTION_VIEW, Uri.parse(value)) )
                else -> throw IllegalArgumentException("Unexpected annotation $key=$value")
            }
        }
    }

    companion object {

        fun newInstance() = TermsDialogFragment()
    }
}
