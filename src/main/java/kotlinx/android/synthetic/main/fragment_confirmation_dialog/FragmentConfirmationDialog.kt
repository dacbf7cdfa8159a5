// Synthetic view properties of layout fragment_confirmation_dialog, as the Kotlin Android
// Extensions compiler plugin generates them from the layout (that plugin no longer runs on this Kotlin).
package kotlinx.android.synthetic.main.fragment_confirmation_dialog

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.TextView
import com.selrobex.riderapp.R

val Fragment.confirmation_dialog_title_textview get() = view.findViewById<TextView>(R.id.confirmation_dialog_title_textview)
val Fragment.cancel_button get() = view.findViewById<Button>(R.id.cancel_button)
val Fragment.confirm_button get() = view.findViewById<Button>(R.id.confirm_button)
