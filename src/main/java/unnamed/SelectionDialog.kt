package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Choice dialog: "title", the entries "slct.arr" and their values "slct.retvals.arr" (default:
 * the index), request code "action". With a positive button ("bt.pos.txt") several entries can
 * be checked; each chosen value goes to the host's [ShareRequestListener.onShareRequest].
 */
class SelectionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val items = args.getStringArray("slct.arr") ?: emptyArray()
        val values = args.getIntArray("slct.retvals.arr")
        val action = args.getInt("action")
        val builder = AlertDialog.Builder(requireActivity()).setTitle(args.getString("title"))
        val positive = args.getString("bt.pos.txt")
        if (positive == null) {
            builder.setItems(items) { _, which -> deliver(action, values?.get(which) ?: which) }
        } else {
            val checked = BooleanArray(items.size)
            builder.setMultiChoiceItems(items, checked) { _, which, isChecked -> checked[which] = isChecked }
                .setPositiveButton(positive) { _, _ ->
                    for (i in checked.indices) if (checked[i]) deliver(action, values?.get(i) ?: i)
                }
                .setNegativeButton(android.R.string.cancel, null)
        }
        return builder.create()
    }

    private fun deliver(action: Int, value: Int) {
        (activity as? ShareRequestListener)?.onShareRequest(action, value)
    }
}
