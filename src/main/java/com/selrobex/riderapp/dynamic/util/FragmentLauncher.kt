package com.selrobex.riderapp.dynamic.util

import android.app.Fragment
import android.os.Bundle
import com.selrobex.riderapp.fragments.BaseMvpFragment

/**
 * Interface for launching fragments.
 */
interface FragmentLauncher {
    /**
     * Show the `fragment`.
     * @param fragment The fragment to show
     */
    fun showFragment(fragment: BaseMvpFragment<*, *>)


    /**
     * Launch a fragment.
     * @param fragmentClass The class of fragment to be launched
     */
    fun launchFragment(fragmentClass: Class<out Fragment>, args: Bundle?)
}
