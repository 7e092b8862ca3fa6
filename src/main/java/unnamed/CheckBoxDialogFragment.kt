/*
 * Shows a confirmation dialog with an optional title and message, a single checkbox, and positive
 * and cancel buttons, all configured from the fragment arguments. onCreateDialog reads the action,
 * the pass-through bundle into ptBundle, and the checkbox text and earlier state, then hands this
 * fragment and the action to the positive-button listener. onPause writes the checkbox state back
 * into the arguments, so the next onCreateDialog restores it.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import androidx.fragment.app.DialogFragment

import com.miberen.mallorca.R

class CheckBoxDialogFragment : DialogFragment() {
    lateinit var checkBox: CheckBox
    var ptBundle: Bundle? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = layoutInflater
        // Arguments must be set before the dialog is created; without them this throws.
        val args = arguments!!
        // An "action" argument takes precedence; without one, the target request code is used.
        val action = if (args.containsKey("action")) args.getInt("action") else targetRequestCode
        ptBundle = args.getBundle("com.miberen.mapapp.ptbundle")

        val v = inflater.inflate(R.layout.dlg_checkbox, null)
        checkBox = v.findViewById<View>(R.id.checkbox) as CheckBox

        if (args.containsKey("cb.text")) checkBox.text = args.getString("cb.text")

        if (args.containsKey("res.cb.state")) checkBox.isChecked = args.getBoolean("res.cb.state")

        builder.setView(v)

        val positiveBtTxt = args.getString("bt.pos.txt") ?: getString(android.R.string.ok)

        val title = args.getString("title")
        if (title != null) {
            builder.setTitle(title)
        }
        val msg = args.getString("msg")
        if (msg != null) builder.setMessage(msg)
        builder.setPositiveButton(positiveBtTxt, CheckBoxDialogClickListener(this, action))
        builder.setNegativeButton(android.R.string.cancel, null)

        return builder.create()
    }

    override fun onPause() {
        val checked = checkBox.isChecked
        // Stores the state in the arguments so a recreated dialog restores it. Both checked and
        // unchecked states are written.
        this.arguments?.putBoolean("res.cb.state", checked)
        super.onPause()
    }
}
