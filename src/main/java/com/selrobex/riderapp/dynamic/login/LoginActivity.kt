/*
 * Activity that only inflates the login_activity layout in onCreate; the static createIntent, also
 * callable from Java through @JvmStatic, builds the explicit Intent that opens it.
 */
package com.selrobex.riderapp.dynamic.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.selrobex.riderapp.R

class LoginActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
    }
}
