// Synthetic view properties of layout activity_single_fragment, as the Kotlin Android Extensions
// compiler plugin generates them from the layout (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.activity_single_fragment

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.selrobex.riderapp.R

val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
