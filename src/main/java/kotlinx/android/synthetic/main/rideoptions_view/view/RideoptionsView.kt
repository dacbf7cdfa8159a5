// Synthetic view properties of layout rideoptions_view (on a View that holds it), as the Kotlin
// Android Extensions compiler plugin generates them (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.rideoptions_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selrobex.riderapp.R

val View.rideViewIcon get() = findViewById<ImageView>(R.id.rideViewIcon)
val View.rideViewChariotNumber get() = findViewById<TextView>(R.id.rideViewChariotNumber)
val View.rideViewEta get() = findViewById<TextView>(R.id.rideViewEta)
val View.rideViewChevron get() = findViewById<ImageView>(R.id.rideViewChevron)
