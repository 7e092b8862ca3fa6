package util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/** Day/night theme of the app, from the "app_theme" setting. */
object NightModeHelper {

    /** The system has a dark theme to follow (Android 10 and later). */
    @JvmStatic
    fun usesSystemTheme(context: Context): Boolean = Build.VERSION.SDK_INT >= 29

    @JvmStatic
    fun applyStoredTheme(prefs: SharedPreferences) {
        val mode = when (prefs.getString("app_theme", "system")) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
