package unnamed

import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/** Starts the camera for PhotoPreviewFragment; the result comes back as request 45345. */
class CaptureLauncher(private val fragment: Fragment) {
    fun launch() {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 45345)
    }
}
