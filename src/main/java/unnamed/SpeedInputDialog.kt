package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.DialogFragment

/**
 * Asks for a speed in km/h, hinted by "name.hint" and seeded with "name.sug"; OK hands it to the
 * route details, which keep the dialog open while the input is refused.
 */
class SpeedInputDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply {
            id = android.R.id.edit
            hint = args.getString("name.hint")
            setText(args.getString("name.sug"))
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(args.getString("name.hint"))
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val target = targetFragment as RouteDetailsFragment
                if (target.applySpeedInput(targetRequestCode, input, input.text.toString())) {
                    dismiss()
                }
            }
        }
        return dialog
    }
}
