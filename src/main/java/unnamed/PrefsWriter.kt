package unnamed

import android.content.Context

/** Saves a chosen value (e.g. the theme key) in the preferences. */
fun interface PrefsWriter {
    fun save(context: Context, value: String)
}
