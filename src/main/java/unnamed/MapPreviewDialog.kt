/*
 * Shows the bitmap from the arguments in an image view of a plain dialog with an OK button.
 */
package unnamed

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Shows a preview bitmap, argument `bmp` (BackgroundJob 8). */
class MapPreviewDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val image = ImageView(requireContext())
        // The one-argument getParcelable is deprecated from API 33; a missing bmp leaves the image
        // empty.
        @Suppress("DEPRECATION")
        image.setImageBitmap(requireArguments().getParcelable<Bitmap>("bmp"))
        return AlertDialog.Builder(requireContext()).setView(image).setPositiveButton(android.R.string.ok, null).create()
    }
}
