/*
 * Builds an alert dialog from its arguments, with a checkbox whose state is stored in the "dlg_cb"
 * shared preferences under the key passed as "pref_key". The stored value is the negation of the
 * checkbox. It is written once when the dialog is created and then by CheckChangeListener on each
 * change. Creating the dialog without "pref_key" throws.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * Dialog to inform the user about something that can be hidden forever.
 */
class DoNotShowAgainDialog : DialogFragment() {

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val args = arguments
        if (args != null && args.containsKey("pref_key")) {
            if (args.containsKey("title")) {
                builder.setTitle(args.getString("title"))
            }
            // A CharSequence message under "msg_cs" takes precedence over a plain "msg" string and
            // keeps any styled text.
            if (args.containsKey("msg_cs")) {
                builder.setMessage(args.getCharSequence("msg_cs"))
            } else if (args.containsKey("msg")) {
                builder.setMessage(args.getString("msg"))
            }
            builder.setPositiveButton(android.R.string.ok, null)

            val prefKey = args.getString("pref_key")

            val inflater = layoutInflater
            val frame = inflater.inflate(R.layout.dlg_checkbox, null)
            val cb = frame.findViewById<CheckBox>(R.id.checkbox)!!

            if (args.containsKey("cb.text")) {
                cb.text = args.getString("cb.text")
            } else {
                cb.setText(R.string.do_not_show_again)
            }

            // The checkbox starts checked unless "res.cb.state" says otherwise.
            if (args.containsKey("res.cb.state")) {
                cb.isChecked = args.getBoolean("res.cb.state")
            } else {
                cb.isChecked = true
            }
            val checked = cb.isChecked
            // Written immediately, so the preference reflects the initial checkbox even if the
            // user never touches it; a checked box stores false.
            with(requireContext().getSharedPreferences("dlg_cb", Context.MODE_PRIVATE).edit()) {
                putBoolean(prefKey, !checked)
                apply()
            }
            cb.setOnCheckedChangeListener(CheckChangeListener(2, this, prefKey))

            builder.setView(frame)
            return builder.create()
        }
        throw IllegalArgumentException("the BKEY_PREF_KEY_TEXT must be set!")
    }
}
