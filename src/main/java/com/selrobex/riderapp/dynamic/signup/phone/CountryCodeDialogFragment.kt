/*
 * Shows a full-screen dialog in which the user picks a country code from a wheel. The choice is
 * written into the phone-signup view model that this dialog shares with its parent fragment.
 * onCreate injects, styles and obtains that view model, and onViewCreated binds it along with a
 * click listener that passes the wheel position to selectCountryAt and dismisses the dialog.
 */
package com.selrobex.riderapp.dynamic.signup.phone

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.PhoneSignupBaseBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BindingFragment
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import javax.inject.Inject

class CountryCodeDialogFragment : BindingFragment<PhoneSignupBaseBinding>() {

    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    private lateinit var viewModel: PhoneSignupViewModel

    override val layoutId: Int get() = R.layout.signup_country_codes_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        (context!!.getAppComponent()).inject(this)

        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)

        // Scoping to parentFragment rather than this dialog returns the parent's
        // PhoneSignupViewModel instance, so the selection made here is visible there after
        // dismiss.
        viewModel = ViewModelProviders
            .of(parentFragment!!, viewModelFactory).get(PhoneSignupViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        binding.clickListener = View.OnClickListener {
            val selectedIndex = binding.countryCodeWheel.selectedItemPosition
            viewModel.selectCountryAt(selectedIndex)
            dismiss()
        }
    }
}
