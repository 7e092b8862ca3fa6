/*
 * Tells the user, with a long toast, that the location permission was refused.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.miberen.mallorca.R

/** Answers to the location permission request. */
object LocationPermissionHelper {

    @JvmStatic
    fun onPermissionDenied(context: Context) {
        Toast.makeText(context, R.string.location_permission_denied, Toast.LENGTH_LONG).show()
    }
}
