/*
 * Hosts the main preferences screen and runs the flow for changing the cache root. Either the
 * folder picker result or a CacheRootDialogFragment selection stores a File in cacheRoot. A
 * confirmation dialog with action 23 then writes that path to "sdcard.cache.root", and a dialog
 * with action 24 restarts the process through ProcessPhoenix. Dialog button presses come back
 * through onDialogPositive keyed by action code, so each code put into dialog arguments must match
 * a case there. onResume rebuilds the options menu so the system-check icon and the permission
 * item stay current.
 */
package com.miberen.mapapp

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import base.PreferenceActivityBase
import com.miberen.mallorca.R
import com.miberen.mapapp.util.FileBrowseActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import unnamed.ActionDialogFragment
import dialogs.CacheRootDialogFragment
import dialogs.PathErrorDialogFragment
import helpers.AppHelp
import helpers.BackupStorage
import unnamed.LogTags
import helpers.FileAccess
import unnamed.DialogHost
import unnamed.MainPreferencesFragment
import java.io.File
import java.net.URI
import java.net.URISyntaxException

class V11OptionsActivity : PreferenceActivityBase(MainPreferencesFragment()), CacheRootDialogFragment.Listener, DialogHost {

    /**
     * Chosen cache folder held between selection and confirmation; it is set before any dialog
     * that may later save it.
     */
    private var cacheRoot: File? = null

    companion object {
        private const val REQ_CODE_PICK_FOLDER = 22
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        V11OptionsPresenter(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item ids 5, 6 and 7 must match the cases in onOptionsItemSelected, and id 5 is also
        // looked up in onPrepareOptionsMenu to swap its icon.
        menu.add(Menu.NONE, 5, 0, R.string.system_check).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, 6, 0, R.string.help).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        // Runtime permission checks exist only from API 23, so the request item is offered there
        // and only while write access is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                menu.add(Menu.NONE, 7, 0, "Request write external storage permission").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }

        return true
    }

    /**
     * @see android.app.Activity.onOptionsItemSelected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                // Wipes every stored value in the fragment's preferences, then re-applies the XML
                // defaults; passing true makes the defaults be read again even if they were
                // applied before.
                val edit = getPrefs().edit()
                edit.clear()
                edit.apply()
                PreferenceManager.setDefaultValues(this, R.xml.preferences, true)
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
            5 -> {
                startActivity(Intent(this, SystemCheckActivity::class.java))
                return true
            }
            6 -> {
                AppHelp.openHelp(this)
                return true
            }
            4 -> {
                // Starts the folder picker at the current cache root, and the chosen folder
                // returns in onActivityResult under REQ_CODE_PICK_FOLDER.
                openFolderPicker(StorageHelper.getCacheRoot(this).absolutePath)
                return true
            }
            7 -> {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 7)
                return true
            }
            8 -> {
                // Deletes every entry listed in the thumbnail directory.
                val thumbFiles = BackupStorage.getThumbDir(this).listFiles()
                thumbFiles.forEach { it.delete() }

                // The count shown is the number of listed entries, whatever each delete returned.
                Toast.makeText(this, "${thumbFiles.size} thumbs deleted", Toast.LENGTH_SHORT).show()
                return true
            }
        }

        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val systemChecksPassed = preferences.getBoolean("all_syschecks_passed", false)

        // The stored flag defaults to false, so the worried icon shows until a system check has
        // recorded a pass.
        menu.findItem(5)?.setIcon(if (systemChecksPassed) R.drawable.ic_emoji_sunglasses else R.drawable.ic_emoji_worried)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, and only request code 7 gives feedback; a denial shows
        // nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                7 -> {
                    Toast.makeText(this, "Write external permission granted.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDialogPositive(action: Int, extra: Intent?) {
        when (action) {
            // Action 23 comes from the cache-root confirmation, 24 from the restart dialog, and
            // 124 from the path-error dialog, which leads on to the restart prompt.
            23 -> saveCacheRootAndRestart()
            24 -> ProcessPhoenix.triggerRebirth(this@V11OptionsActivity)
            124 -> showRestartDialog()
        }
    }

    override fun onDialogNegative(action: Int, extra: Intent?) {
        // ignored
    }

    fun onCancel(action: Int) {
        // ignored
    }

    override fun onDialogResult(action: Int) {
        // ignored
    }

    private fun getPrefs(): SharedPreferences {
        // Needs the preferences fragment to be attached under the tag "pref_frag"; the unchecked
        // cast fails if it is missing.
        val f = supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        return f.prefs
    }

    private fun saveCacheRootAndRestart() {
        val f = supportFragmentManager.findFragmentByTag("pref_frag") as MainPreferencesFragment
        val edit = f.prefs.edit()

        // cacheRoot must already be set by onCacheRootSelected or by the folder picker result
        // before this runs.
        edit.putString("sdcard.cache.root", cacheRoot!!.absolutePath)
        edit.apply()
        Toast.makeText(this@V11OptionsActivity, cacheRoot!!.absolutePath, Toast.LENGTH_SHORT).show()
        showRestartDialog()
    }

    private fun showDialogFragment(f: DialogFragment) {
        // Removes a dialog still shown under "dlg" before the new one takes that tag; the
        // transaction is committed only when there is something to remove.
        supportFragmentManager.run {
            beginTransaction().apply {
                findFragmentByTag("dlg")?.let {
                    remove(it)
                    commit()
                }
            }
        }
        f.show(supportFragmentManager, "dlg")
    }

    private fun showCacheRootConfirmation() {
        val f = ActionDialogFragment()
        f.arguments = Bundle().apply {
            // If no folder has been chosen, the "msg" argument is left out entirely.
            cacheRoot?.let {
                putString("msg", getString(R.string.msg_use_cache_root, it.absolutePath))
            }
            putString("bt.pos.txt", getString(R.string.confirm))
            // Action 23 routes the positive button to saveCacheRootAndRestart through
            // onDialogPositive.
            putInt("action", 23)
        }
        showDialogFragment(f)
    }

    @SuppressLint("NewApi")
    fun showStorageDialog() {

        // Cancelable, offers a "no automatic" choice and keeps the current root from being picked
        // again; the selection arrives in onCacheRootSelected.
        val f = CacheRootDialogFragment()
        f.arguments = Bundle().apply {
            putBoolean("cancel", true)
            putBoolean("show_no_automatic", true)
            putBoolean("allow_select_current", false)
        }
        f.show(supportFragmentManager, "dialog")
    }

    override fun onCacheRootSelected(cacheRoot: File) {
        this.cacheRoot = cacheRoot

        showCacheRootConfirmation()
    }

    fun showRestartDialog() {
        val f = ActionDialogFragment()
        f.arguments = Bundle().apply {
            putString("msg", getString(R.string.msg_restart_required))
            putString("bt.pos.txt", getString(R.string.restart))
            putString("bt.neg.txt", getString(R.string.later))
            // Action 24 makes the restart button trigger ProcessPhoenix through onDialogPositive,
            // and "later" does nothing.
            putInt("action", 24)
        }
        showDialogFragment(f)
    }

    fun openFolderPicker(currentCachePath: String) {
        val i = Intent(this, FileBrowseActivity::class.java)
        // The action and extras are the keys FileBrowseActivity is given; attribute 2 is passed as
        // the pick mode.
        i.action = "de.miberen.tilemapview.util.PICK_FOLDER"
        i.putExtra("start.dir", currentCachePath)
        i.putExtra("com.miberen.filebrowser.FILE_PICK_ATTR", 2)
        i.putExtra("com.miberen.filebrowser.TITLETEXT", getString(R.string.select_folder))
        i.putExtra("de.miberen.tilemapview.util.HINTTEXT", getString(R.string.select_folder_hint))
        startActivityForResult(i, REQ_CODE_PICK_FOLDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other non-OK result leaves cacheRoot unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQ_CODE_PICK_FOLDER -> {
                // Converts the returned content URI string into a File; a string that fails to
                // parse is logged and the flow stops.
                val uri = data?.data ?: return
                try {
                    val file = File(URI(uri.toString()))
                    // cacheRoot is stored even if the folder turns out to be inaccessible, so the
                    // path-error route can still restart with it.
                    cacheRoot = file
                    file.apply {
                        // If the folder cannot be accessed, a path-error dialog replaces any shown
                        // under "dialog", and the return skips the confirmation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !FileAccess.isAccessible(this)) {
                            val f = PathErrorDialogFragment()
                            f.arguments = Bundle().apply {
                                putString("path", absolutePath)
                                putInt("action", 124)
                            }
                            supportFragmentManager.beginTransaction().apply {
                                supportFragmentManager.findFragmentByTag("dialog")?.let {
                                    remove(it)
                                }
                                f.show(this, "dialog")
                            }
                            return
                        }
                    }

                    showCacheRootConfirmation()
                } catch (e: URISyntaxException) {
                    LogTags.logException(e)
                }
            }
            // Request codes 23 and 24 take the same steps as the matching dialog actions.
            23 -> saveCacheRootAndRestart()
            24 -> ProcessPhoenix.triggerRebirth(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forces onCreateOptionsMenu and onPrepareOptionsMenu to run again, so the permission item
        // disappears once granted and the icon follows a check that has just run.
        invalidateOptionsMenu()
    }
}
