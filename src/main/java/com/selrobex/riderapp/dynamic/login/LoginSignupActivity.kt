/*
 * Activity that inflates login_signup_activity and, on first creation only, checks Google Play
 * services, offering the platform's resolution dialog when the user can fix the problem.
 */
package com.selrobex.riderapp.dynamic.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.selrobex.riderapp.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import timber.log.Timber

class LoginSignupActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginSignupActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_signup_activity)
        // Skipped when restoring from saved state, so recreating the activity does not repeat the
        // check or stack another dialog.
        if (savedInstanceState == null) {
            val availability = GoogleApiAvailability.getInstance()
            val status = availability.isGooglePlayServicesAvailable(this)

            Timber.d("isGooglePlayServicesAvailable: status %d", status)
            // Statuses the user cannot resolve are only logged above; this class has no
            // onActivityResult, so the result sent with request code 0 is not handled here.
            if (status != ConnectionResult.SUCCESS) {
                if (availability.isUserResolvableError(status)) {
                    availability.showErrorDialogFragment(this, status, 0 /* requestCode */)
                }
            }
        }
    }
}
