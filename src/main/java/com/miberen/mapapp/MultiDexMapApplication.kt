/*
 * Extends the base application to install MultiDex right after its base context is attached.
 */
package com.miberen.mapapp

import android.content.Context
import androidx.multidex.MultiDex

class MultiDexMapApplication : BaseMapApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
