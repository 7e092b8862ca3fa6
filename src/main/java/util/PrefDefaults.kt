package util

import android.content.Context
import androidx.preference.PreferenceManager

/** Writes the default values of a preference screen. */
object PrefDefaults {

    @JvmStatic
    fun ensureBool(context: Context, xmlResId: Int, readAgain: Boolean) {
        PreferenceManager.setDefaultValues(context, xmlResId, readAgain)
    }
}
