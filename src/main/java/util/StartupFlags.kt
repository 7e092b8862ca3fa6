package util

import android.content.Context
import androidx.preference.PreferenceManager

/** Marks a start-up in progress, so a start that never finished can be seen later. */
object StartupFlags {

    private const val KEY_IN_PROGRESS = "startup.in_progress"

    @JvmStatic
    fun setInProgress(context: Context, inProgress: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_IN_PROGRESS, inProgress).apply()
    }

    @JvmStatic
    fun isInProgress(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IN_PROGRESS, false)
}
