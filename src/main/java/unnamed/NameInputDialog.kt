/*
 * Shows a text field prefilled from the "name.sug" argument, with OK and Cancel buttons. OK sends
 * the typed text through the parent fragment manager's result API under the request key read from
 * "actionCode". Cancel sends nothing.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Asks for a name, seeded with "name.sug"; the name goes back as fragment result "actionCode"
 * (key "name").
 */
class NameInputDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply { setText(args.getString("name.sug")) }
        // A missing actionCode falls back to an empty request key.
        val code = args.getString("actionCode") ?: ""
        return AlertDialog.Builder(requireActivity())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parentFragmentManager.setFragmentResult(code, bundleOf("name" to input.text.toString()))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
