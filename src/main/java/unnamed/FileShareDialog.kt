/*
 * Dialog that shows the last path segment of the Uri in the "furi" argument. Its positive button
 * sends that Uri as text/csv through a share chooser, and cancel only closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/** Offers the written file "furi" to other apps. */
class FileShareDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the key is absent, uri is null, so the message is empty and the share intent
        // carries a null stream.
        val uri = BundleCompat.getParcelable(requireArguments(), "furi", Uri::class.java)
        return AlertDialog.Builder(requireContext())
            .setMessage(uri?.lastPathSegment)
            .setPositiveButton(R.string.share) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(send, getString(R.string.share)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
