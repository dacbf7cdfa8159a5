// Synthetic view properties of layout expanded_boarding_pass_layout (on a View that holds it), as
// the Kotlin Android Extensions compiler plugin generates them (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.expanded_boarding_pass_layout.view

import android.view.View
import android.widget.TextView
import com.selrobex.riderapp.R

val View.expandedBoardingPassCodeView get() = findViewById<TextView>(R.id.expandedBoardingPassCodeView)
