package com.miberen.mapapp

import android.app.Application
import android.content.Context
import android.app.Activity
import java.io.File

/**
 * Start-up API of the app's specifics, used by [MapAppStartActivity].
 */
interface AppInitializer {

    /** The map screen opened after the start. */
    fun mainActivity(): Class<*>

    /** Ads consent of the EU, or null when the app asks for none. */
    fun getConsentManager(context: Context): ConsentManager?

    /** Runs first in the start-up task. */
    fun initCore()

    /** Set-up steps for the tile-cache root, or null. */
    fun cacheInitializers(activity: Activity): List<CacheInitializer>?

    /** Runs after the layers database is ready. */
    fun postInit(context: Context)

    /** Resets what a new app message asks for. */
    fun resetIfNeeded()

    /** The in-app billing set-up that the start waits for. */
    fun initResultHolder(application: Application): InitResultHolder

    interface CacheInitializer {
        fun initCache(context: Context, cacheRoot: File)
    }

    interface ConsentManager {
        fun requestConsentInfo(context: Context, callback: (ConsentInfo) -> Unit)
    }

    interface ConsentInfo {
        fun needsConsent(): Boolean
    }
}
