/*
 * Shows WaypointItemsFragment as the whole content of the activity, and menu item 345 flips the
 * app between night and day themes.
 */
package com.miberen.mapapp

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate

class WaypointItemsViewFragmentActivity : BaseActivity() {

    companion object

    private fun isNightMode(ctx: Context): Boolean {
        // Masks out the night bits of uiMode, so "undefined" counts as not night.
        val nightMode = ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightMode == Configuration.UI_MODE_NIGHT_YES
    }

    // switches to the opposite of the current night mode
    private fun applyNightMode(ctx: Context) {
        val nightModeEnabled = isNightMode(ctx)
        // Sets the default for the whole app, and AppCompat recreates running activities to apply
        // it.
        AppCompatDelegate.setDefaultNightMode(
            if (nightModeEnabled) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, such as a night-mode switch, the fragment manager restores the
        // fragment itself; adding it again would stack a duplicate.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WaypointItemsFragment()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == 345) {
            applyNightMode(this)
            true
        } else
            super.onOptionsItemSelected(item)
    }
}
