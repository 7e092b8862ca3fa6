package unnamed

import android.Manifest

/** Location permissions the app asks for. */
object LocationServiceHelper {
    /** Location while the app is in the background (track recording). */
    @JvmField
    val REQUIRED_PERMISSIONS_BG = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
}
