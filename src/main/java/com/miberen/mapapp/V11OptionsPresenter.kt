package com.miberen.mapapp

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.miberen.mallorca.R

/**
 * Adds the settings screen's own menu items: 1 reset preferences, 4 move the tile-cache root,
 * 8 delete thumbnails. The screen's onOptionsItemSelected handles them.
 */
class V11OptionsPresenter(activity: V11OptionsActivity) : MenuProvider {

    init {
        activity.addMenuProvider(this, activity)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.add(Menu.NONE, 4, 0, R.string.move_tile_cache_root).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu.add(Menu.NONE, 1, 0, R.string.reset_preferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu.add(Menu.NONE, 8, 0, R.string.delete_thumbnails).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
