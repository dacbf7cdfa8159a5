package com.selrobex.riderapp.dynamic.profile

import android.app.Fragment
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.BaseActivity
import com.selrobex.riderapp.base.ChariotApplication
import com.selrobex.riderapp.dialogs.ConfirmationDialogFragment
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.util.FragmentLauncher
import com.selrobex.riderapp.fragments.BaseMvpFragment
import com.selrobex.riderapp.models.Session
import com.selrobex.riderapp.notifications.ChariotFirebaseMessagingService
import javax.inject.Inject

class ProfileActivity : BaseActivity(), FragmentLauncher, ConfirmationDialogFragment.Contract {

    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate means the lateinit userRepository is already set when
        // restored fragments reach the activity.
        this.getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }

    /**
     * This activity shows no fragments, so both FragmentLauncher calls are no-ops.
     */
    override fun showFragment(fullScreenFragment: BaseMvpFragment<*, *>) {
        // Nothing to show here
    }

    override fun launchFragment(fragmentClass: Class<out Fragment>, fragmentArguments: Bundle?) {
        // Nothing to launch here
    }

    fun showLogoutConfirmation() {
        val message = resources.getString(R.string.profile_do_want_to_log_out)
        val button1 = resources.getString(R.string.logout)
        val button2 = resources.getString(R.string.cancel)
        ConfirmationDialogFragment.newInstance(message, button1, button2).show(supportFragmentManager, "confirmation_dialog")
    }

    /**
     * Clears the session, stored user and shown notifications before the component is rebuilt.
     * NEW_TASK with CLEAR_TASK removes this activity and the back stack, so Back cannot return to
     * logged-in screens.
     */
    override fun onConfirm() {
        // User has confirmed to log out
        Session.logUserOut()
        userRepository.clearUser()
        ChariotFirebaseMessagingService.cancelAllNotifications()
        ChariotApplication.reinitializeComponent()
        startActivity(LoginSignupActivity.createIntent(this).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK))

    }

}
