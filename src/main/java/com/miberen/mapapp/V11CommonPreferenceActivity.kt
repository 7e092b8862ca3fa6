/*
 * Shows the preference screen through PreferenceActivityBase with a PreferenceDelegate. After the
 * base handling, every activity result is passed on to the app component's handleResult.
 */
package com.miberen.mapapp

import android.content.Intent
import preferences.PreferenceActivityBase
import preferences.PreferenceDelegate

class V11CommonPreferenceActivity : PreferenceActivityBase(PreferenceDelegate()) {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        InitializerFactory.initialize(this).appComponent(application).handleResult(requestCode, resultCode, data)
    }
}
