/*
 * kind 1 launches a photo capture and kind 0 opens the current photo in a viewer.
 */
package unnamed

import android.content.Intent
import android.view.View

/** Clicks of PhotoPreviewFragment: kind 0 opens the photo, kind 1 takes a new one. */
class PhotoClickListener(private val fragment: PhotoPreviewFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 1 takes the viewing branch.
        if (kind == 1) {
            (fragment.launcher ?: CaptureLauncher(fragment).also { fragment.launcher = it }).launch()
        } else {
            // With no photo yet, the tap does nothing.
            val uri = fragment.photoUri ?: return
            fragment.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }
}
