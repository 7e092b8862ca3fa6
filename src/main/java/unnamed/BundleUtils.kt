/*
 * Reads a Parcelable from a bundle, using the typed getParcelable from API 33 on and the
 * deprecated untyped one below that.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** Bundle helpers. */
object BundleUtils {
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, cls: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable(key, cls)
        else @Suppress("DEPRECATION") bundle.getParcelable(key)
}
