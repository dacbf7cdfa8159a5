// Synthetic view properties of layout rideoptions_selector_view (on a View that holds it), as the
// Kotlin Android Extensions compiler plugin generates them (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.rideoptions_selector_view.view

import android.view.View
import android.widget.TextView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.ride_selector.RideView

val View.rideSelectorView_0 get() = findViewById<RideView>(R.id.rideSelectorView_0)
val View.rideSelectorView_1 get() = findViewById<RideView>(R.id.rideSelectorView_1)
val View.rideSelectorView_2 get() = findViewById<RideView>(R.id.rideSelectorView_2)
val View.rideSelectorView_viewAll get() = findViewById<TextView>(R.id.rideSelectorView_viewAll)
