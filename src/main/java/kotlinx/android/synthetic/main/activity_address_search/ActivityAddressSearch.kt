// Synthetic view properties of layout activity_address_search, as the Kotlin Android Extensions
// compiler plugin generates them from the layout (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.activity_address_search

import android.app.Activity
import android.support.design.widget.TabLayout
import com.selrobex.riderapp.R

val Activity.vp_tabs get() = findViewById<TabLayout>(R.id.vp_tabs)
