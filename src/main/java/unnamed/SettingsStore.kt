/*
 * Writes long values to the app's default shared preferences; apply() saves in the background
 * without waiting.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/** The app's default preferences. */
class SettingsStore(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun put(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
