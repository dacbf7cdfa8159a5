/*
 * Shared base for address search screens: it holds the suggestion adapter, analytics and
 * repository handles for subclasses, closes the screen on the toolbar home button, and on destroy
 * flushes analytics and clears every Rx subscription added to the shared CompositeDisposable.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import com.selrobex.riderapp.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

abstract class BaseAddressSearchActivity : BaseActivity() {
  protected lateinit var addressSuggestionAdapter: com.selrobex.riderapp.dynamic.addresssearch.AddressListItems
  protected val compositeDisposable = CompositeDisposable()
  lateinit var analytics: com.selrobex.riderapp.analytics.AnalyticsTracker
  lateinit var locationsRepository: com.selrobex.riderapp.dynamic.commute.LocationsRepository

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return if (item?.itemId == android.R.id.home) {
      finish()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onDestroy() {
    analytics.flush()
    compositeDisposable.clear()

    super.onDestroy()
  }

  /**
   * Hands RESULT_OK and the given intent back to the calling screen, then closes this one.
   */
  fun finishWithResult(intent: Intent) {
    setResult(Activity.RESULT_OK, intent)
    finish()
  }
}
