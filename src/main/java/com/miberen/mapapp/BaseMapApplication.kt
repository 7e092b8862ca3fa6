package com.miberen.mapapp

import android.app.Application
import unnamed.AppState
import unnamed.LogTags

/** The application: creates this app's specifics. */
open class BaseMapApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        LogTags.setContext(this)
        CM.init(this)
        InitializerFactory.specifics = MallorcaMapAppSpecifics()
        // a freemium flavour sells its pro version through billing, whatever the store answers
        AppState.INSTANCE.billingEnabled = InitializerFactory.specifics.freemium
    }
}
