/*
 * Builds an AlertDialog from the arguments bundle (title, message, buttons, cancelability), then
 * lets subclasses adjust the builder. Button clicks and every dismissal go to the activity only if
 * it implements DialogHost, tagged with action and the optional returnData intent.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Generic dialog fragment.
 */
open class ActionDialogFragment : DialogFragment() {

    /**
     * Passed back with every host callback so the host can tell which dialog answered; stays 0
     * when arguments is null.
     */
    var action = 0
    var resultData: Intent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity)

        arguments?.let {
            // Without an action key the target request code is used.
            action = if (it.containsKey("action")) it.getInt("action") else targetRequestCode

            if (it.containsKey("returnData")) {
                resultData = it.getParcelable("returnData")
            }

            // Positive and negative buttons show by default and hide only on an explicit false;
            // the neutral button appears only when its text is given.
            if (if (it.containsKey("bt.pos.visible")) it.getBoolean("bt.pos.visible") else true) {
                val txt = it.getString("bt.pos.txt") ?: getString(android.R.string.ok)
                builder.setPositiveButton(txt) { _, _ ->
                    (activity as? DialogHost)?.onDialogPositive(action, resultData)
                }
            }

            it.getString("title")?.also { title ->
                builder.setTitle(title)
            }
            // A plain msg wins when both message keys are set.
            if (it.containsKey("msg")) {
                builder.setMessage(it.getString("msg"))
            } else if (it.containsKey("msg_cs")) {
                builder.setMessage(it.getCharSequence("msg_cs"))
            }

            if (it.containsKey("dlg_cnc")) {
                builder.setCancelable(it.getBoolean("dlg_cnc"))
            }

            if (if (it.containsKey("bt.neg.visible")) it.getBoolean("bt.neg.visible") else true) {
                val txt = it.getString("bt.neg.txt") ?: getString(android.R.string.cancel)
                builder.setNegativeButton(txt) { _, _ ->
                    (activity as? DialogHost)?.onDialogNegative(action, resultData)
                }
            }

            if (it.containsKey("bt.neutral.text")) {
                builder.setNeutralButton(it.getString("bt.neutral.text")) { _, _ ->
                    (activity as? DialogHost)?.onDialogNeutral(action, resultData)
                }
            }

        }

        // Runs after the arguments are applied, so subclass settings override them; also runs when
        // arguments is null.
        configureBuilder(arguments, builder)

        return builder.create()
    }

    /**
     * Override this to configure more of the dialogs builder.
     *
     * @param args The arguments bundle.
     * @param builder   The builder.
     */
    open fun configureBuilder(args: Bundle?, builder: AlertDialog.Builder) {}

    /**
     * Final so the report cannot be skipped; it fires on every dismissal, including the one after
     * a button click, so the host sees a button callback and then onDialogResult.
     */
    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val host = activity
        if (host is DialogHost) {
            host.onDialogResult(action)
        }
    }

    open fun allowsDismiss(): Boolean {
        return false
    }
}
