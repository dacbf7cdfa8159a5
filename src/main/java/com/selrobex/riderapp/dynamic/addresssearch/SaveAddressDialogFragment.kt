/*
 * Progress dialog that saves a location as home or work, refetches the user and reports the
 * outcome. newInstance packs a flag and the location into arguments. onCreate injects the
 * repositories, unpacks the arguments and starts the request chain, and onDestroy disposes it. The
 * parent fragment, or else the activity, must implement Contract to be told of success. Toasts,
 * dismissal and the callback are skipped once the activity is null or destroyed.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.app.FragmentManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.selrobex.riderapp.R
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dialogs.ProgressDialogFragment
import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.enums.showToast
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.models.serialized.ChariotLocation
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

class SaveAddressDialogFragment : ProgressDialogFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(isHome: Boolean, location: ChariotLocation): SaveAddressDialogFragment {
            val fragment = SaveAddressDialogFragment()
            val bundle = Bundle().apply {
                putBoolean("isHome", isHome)
                putBundle("location", location.toBundle())
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject lateinit var locationsRepository: LocationsRepository
    @Inject lateinit var userRepository: UserRepository
    /**
     * Starts as already disposed so that onDestroy can dispose it even if no request was started.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun title(): CharSequence = ""

    override fun message(): CharSequence = getString(R.string.saving_address)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the repositories are used below.
        activity.getAppComponent().inject(this)

        // Keep the fragment across configuration changes on API 24+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            retainInstance = true
        }

        // If the flag is missing, the default of true saves the location as home.
        val isHome = arguments.getBoolean("isHome", true)
        val location = ChariotLocation.fromBundle(arguments.getBundle("location"))
        // fetchMe runs only after the save emits, so the response checked below comes from
        // fetchMe. An error from either call goes to the error handler.
        disposable = (if (isHome) locationsRepository.saveHome(location) else locationsRepository.saveWork(
            location
        ))
            .flatMap { userRepository.fetchMe() }
            .subscribe({ response ->
                dismissSafely()

                // On an error response the host is not notified; only a generic toast is shown.
                if (response.isError) {
                    showToast(getString(R.string.something_went_wrong))
                } else {
                    contract?.onAddressSaved()
                }
            }, {
                showToast(getString(R.string.error) + " " + getString(R.string.request_failed))
                dismissSafely()
            })
    }

    override fun onDestroy() {
        disposable.dispose()

        super.onDestroy()
    }

    /**
     * Committing with state loss lets the dialog be shown after state is saved without an
     * IllegalStateException.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        manager?.beginTransaction()?.let {
            it.add(this, tag)
            it.commitAllowingStateLoss()
        }
    }

    interface Contract {
        fun onAddressSaved()
    }

    /**
     * Throws ClassCastException if the resolved host does not implement Contract.
     */
    private val contract: Contract?
        get() =
            if (activity != null && !activity.isDestroyed) {
                (parentFragment ?: activity) as Contract
            } else {
                null
            }

    private fun showToast(msg: CharSequence) {
        val activity = activity
        if (activity != null && !activity.isDestroyed) {
            activity.showToast(msg, Toast.LENGTH_LONG)
        }
    }

    private fun dismissSafely() {
        val activity = activity
        if (activity != null && !activity.isDestroyed) {
            dismiss()
        }
    }
}
