/*
 * Hosts one fragment per launch and lets it push further fragments in place. createIntent packs
 * the fragment class, optional args, a navigation icon and two animation ids into extras, and the
 * private readers in Launcher read them back with the same keys, so both sides must change
 * together. onCreate sets up the toolbar and adds the first fragment only on a fresh start.
 * launchFragment stacks more fragments, and both the toolbar navigation and the system back button
 * go through goBack, which pops one entry or finishes with the stored animations.
 */
package com.selrobex.riderapp.fragments

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braintreepayments.api.dropin.BaseActivity
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.util.FragmentLauncher
import kotlinx.android.synthetic.main.activity_single_fragment.*

class SingleFragmentActivity : BaseActivity(), FragmentLauncher {
    // Animation resources handed to overridePendingTransition when finishing; 0, the default,
    // means no custom animation.
    private var enterAnimation: Int = 0
    private var exitAnimation: Int = 0

    companion object Launcher {
        /**
         * Callers only need the context and fragment class; icon falls back to the close icon and
         * both animations to 0.
         */
        fun createIntent(context: Context, fragmentClass:Class<out Fragment>, args:Bundle? = null,
                                  icon:Int = R.drawable.ic_close_24dp, enterAnimation: Int = 0, exitAnimation: Int =0) : Intent {

            val intent = Intent(context, SingleFragmentActivity::class.java)

            val extras = Bundle()
            extras.putSerializable("SingleFragmentActivity.class", fragmentClass)
            extras.putInt("SingleFragment_icon", icon)
            extras.putInt("ENTER_ANIMATION", enterAnimation)
            extras.putInt("EXIT_ANIMATION", exitAnimation)

            // Args are stored only when given; readArgs turns a missing bundle into an empty one,
            // so the first fragment never gets null arguments.
            if(args != null)
                extras.putBundle("SingleFragment_args", args)

            intent.putExtras(extras)
            return intent
        }

        private fun readFragmentClass(intent: Intent) : Class<out Fragment>{
            // onCreate calls this only after hasExtra confirms the key, since a missing extra
            // would make the cast to a non-null type throw.
            return intent.getSerializableExtra("SingleFragmentActivity.class") as Class<out Fragment>
        }

        private fun readArgs(intent: Intent) : Bundle{
            var args = intent.getBundleExtra("SingleFragment_args")
            if(args == null){ return Bundle()}
            return args
        }

        private fun readIcon(intent: Intent) : Int{
            // Same fallback as createIntent's default, so an intent built without this extra still
            // shows the close icon.
            return intent.getIntExtra("SingleFragment_icon", R.drawable.ic_close_24dp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        toolbar.setNavigationIcon(readIcon(intent))
        toolbar.setNavigationOnClickListener { goBack() }
        enterAnimation = intent.getIntExtra("ENTER_ANIMATION", enterAnimation)
        exitAnimation = intent.getIntExtra("EXIT_ANIMATION", exitAnimation)
        // Ensure that this isn't triggered when restoring config.
        if (savedInstanceState == null && intent.hasExtra("SingleFragmentActivity.class")) {
            // newInstance needs a public no-argument constructor; a failure here is not caught,
            // unlike in launchFragment.
            val fragment = createFragment(readFragmentClass(intent), readArgs(intent))

            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    private fun createFragment(c: Class<out Fragment>, args: Bundle?): Fragment {
        val fragment = c.newInstance()
        fragment.arguments = args
        return fragment
    }

    // replace plus addToBackStack lets goBack bring the previous fragment back;
    // commitAllowingStateLoss also commits after state was saved, at the cost that the change may
    // not survive a restore.
    override fun launchFragment(fragmentClass: Class<out Fragment>, args: Bundle?) {
        val fragmentManager = fragmentManager
        if(fragmentManager != null){
            try {
                val fragment = createFragment(fragmentClass, args)
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
            } catch (e: Exception){
                // Any failure while creating or committing the fragment closes the whole activity
                // before logging it.
                finish()
                timber.log.Timber.e(e)
            }

        }
    }

    override fun onBackPressed() {
        goBack();
    }

    // Only the toolbar title reacts to the shown fragment.
    override fun showFragment(fullScreenFragment: BaseMvpFragment<*, *>) {
       toolbar.setTitle(fullScreenFragment.getTitle())
    }

    // Returns false when a back-stack entry was popped and the activity stays, true when it
    // finishes.
    fun goBack() : Boolean{
        val fragmentManager = fragmentManager
        // The fragment added in onCreate is not on the back stack. With one launched fragment the
        // count is 1, so back pops it and shows the initial fragment again.
        if(fragmentManager.backStackEntryCount >0){
            // The immediate variant pops synchronously, so the previous fragment is back before
            // this returns.
            fragmentManager.popBackStackImmediate()
            return false
        } else {
            finish()
            // Called right after finish so the stored animation pair applies to this closing
            // transition.
            overridePendingTransition(enterAnimation, exitAnimation)
            return true
        }
    }
}
