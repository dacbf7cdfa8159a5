// Stand-in for Braintree drop-in's BaseActivity (com.braintreepayments.api.dropin.BaseActivity):
// the AppCompatActivity that the drop-in screens, and the app's SingleFragmentActivity, extend.
package com.braintreepayments.api.dropin;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
