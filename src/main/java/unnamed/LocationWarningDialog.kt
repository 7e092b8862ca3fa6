/*
 * Builds an alert from the title and msg arguments; OK opens the system location settings and
 * Cancel only dismisses the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment

/** Warns that no location provider is on ("title", "msg") and offers the location settings. */
class LocationWarningDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments leave the title and message empty instead of failing.
        val args = arguments
        return AlertDialog.Builder(requireActivity())
            .setTitle(args?.getString("title"))
            .setMessage(args?.getString("msg"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
