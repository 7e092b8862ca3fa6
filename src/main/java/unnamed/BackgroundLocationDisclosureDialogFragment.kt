/*
 * Shows a confirmation dialog that explains background location use. When the user taps OK, the
 * dialog dismisses itself and asks the host activity for the background location permissions,
 * using the request code from the arguments. onCreate throws if the arguments lack "reqCode", so
 * the caller must set them before the fragment is created.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * Displays "Prominent disclosure for background location"
 */
class BackgroundLocationDisclosureDialogFragment : DialogFragment() {

    /**
     * Stays -1 until onCreate reads the argument, and the OK handler does nothing while it is -1.
     */
    var requestCode = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null && args.containsKey("reqCode")) {
            requestCode = args.getInt("reqCode")
            return
        }
        throw IllegalStateException("No request code given")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
                .setTitle(R.string.background_location_access)
                .setMessage(R.string.background_location_access_disclosure_msg)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    if (requestCode != -1) {
                        dialog.dismiss()
                        val activity = activity
                        // Through ActivityCompat, the permission result goes to the activity's
                        // onRequestPermissionsResult under requestCode, not to this fragment.
                        ActivityCompat.requestPermissions(activity as Activity, LocationServiceHelper.REQUIRED_PERMISSIONS_BG, requestCode)
                    }
                }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
        return builder.create()
    }
}
