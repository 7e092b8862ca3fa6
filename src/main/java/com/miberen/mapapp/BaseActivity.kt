package com.miberen.mapapp

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's plain screens (system check, restore, detail screens). */
open class BaseActivity : AppCompatActivity() {

    /** The screens look up views their layouts hold, so the result is not null. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
