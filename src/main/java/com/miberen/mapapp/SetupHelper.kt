package com.miberen.mapapp

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/** First set-up of the stored settings the start relies on. */
class SetupHelper private constructor(private val context: Context) {

    /** Stores the default cache root when none is stored yet, or always when [reset]. */
    fun setup(activity: Activity, prefs: SharedPreferences, reset: Boolean) {
        if (reset || !prefs.contains("sdcard.cache.root")) {
            prefs.edit().putString("sdcard.cache.root", StorageHelper.getDefaultCacheRoot(context).absolutePath).apply()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): SetupHelper = SetupHelper(context.applicationContext)
    }
}
