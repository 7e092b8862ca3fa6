/*
 * Shows the cache-root dialog once per fresh start. When the dialog reports a chosen directory, it
 * stores the absolute path in the default shared preferences, together with a flag that the root
 * came from the list. It then starts MapAppStartActivity and finishes itself.
 */
package com.miberen.mapapp

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import dialogs.CacheRootDialogFragment
import java.io.File

/**
 * Chooses another tile-cache root, then starts the app again.
 */
class CacheRootSelectionActivity : FragmentActivity(), CacheRootDialogFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation: after recreation the fragment manager restores the dialog
        // itself, so showing it again would stack a second copy.
        if (savedInstanceState == null) {
            CacheRootDialogFragment().show(supportFragmentManager, "dlg.cache_root")
        }
    }

    override fun onCacheRootSelected(cacheRoot: File) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this already sees the new path.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString("sdcard.cache.root", cacheRoot.absolutePath)
            .putBoolean("cache_selected_from_list", true)
            .apply()
        startActivity(Intent(this, MapAppStartActivity::class.java))
        // Finishing takes this screen off the back stack, so Back from the started screen does not
        // come back to the dialog.
        finish()
    }
}
