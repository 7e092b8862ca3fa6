/*
 * Tells the user that a feature needs the pro version, showing either a supplied message or a
 * default one. The button is handled by GoProClickListener, which receives the activity and the
 * original arguments. The "piap" argument sets proRequired, and dismissal is forwarded to the
 * activity when it listens for it.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * Simple dialog informing the user about the paid pro version.
 */
class ProVersionDialog : DialogFragment() {

    @get:JvmName("isProRequired")
    var proRequired = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var msg: String? = null
        val args = arguments
        if (args != null) {
            // proRequired stays false when "piap" is absent.
            if (args.containsKey("piap")) {
                proRequired = args.getBoolean("piap")
            }
            if (args.containsKey("msg")) {
                msg = args.getString("msg")
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dlg_pro_version_feature_title)
        if (msg != null) {
            builder.setMessage(msg)
        } else {
            builder.setMessage(R.string.dlg_feature_not_available_in_free_version_msg)
        }
        run {
            val act = requireActivity()
            builder.setPositiveButton(R.string.bt_go_pro, GoProClickListener(this, act, args))
        }

        return builder.create()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        val activity = activity
        // Lets the host activity react to the dialog closing.
        if (activity is DialogInterface.OnDismissListener) {
            activity.onDismiss(dialogInterface)
        }
    }


}
