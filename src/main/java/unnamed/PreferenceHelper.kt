/*
 * Returns the default SharedPreferences from androidx PreferenceManager, which the settings
 * screens also use.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's preferences. */
object PreferenceHelper {
    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
