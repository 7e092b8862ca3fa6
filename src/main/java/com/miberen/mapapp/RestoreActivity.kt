/*
 * Lets the user pick a backup archive, shows what it holds, and restores the chosen databases and
 * waypoint photos from it. Loading a URI flips to a waiting view and runs ReadBackupInfoTask,
 * which scans the zip entries and the JSON in meta.inf into a BackupInfo. That result sets the
 * checkboxes, their labels and the restore button. The restore button asks for confirmation, and a
 * positive answer runs RestoreTask on backupUri, which the scan stored, using checkbox states read
 * before the task starts. The result dialog carries the relaunch action, which onDialogResult
 * turns into a process restart through ProcessPhoenix.
 */
package com.miberen.mapapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.miberen.mapapp.InitResultHolder.InitResult.InitStatus
import com.miberen.mapapp.util.FileBrowseActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import com.miberen.mallorca.R
import unnamed.AppGlobals
import android.database.sqlite.SQLiteDatabase
import unnamed.DateFormats
import unnamed.DialogShowHelper
import unnamed.LogTags
import common.PermissionChecker
import unnamed.RouteDatabase
import unnamed.TrackRepositoryProvider
import unnamed.WaypointStore
import unnamed.ActionDialogFragment
import unnamed.DialogHost
import unnamed.ErrorHolder
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipInputStream

/**
 * Listens for service binding, for all four checkboxes and for dialog results, which it tells
 * apart by their action codes.
 */
class RestoreActivity : BaseActivity(), ServiceBinder.ServiceConnectionListener, CompoundButton.OnCheckedChangeListener, DialogHost {

    lateinit var viewFlipper: ViewFlipper

    lateinit var appnameTV: TextView
    lateinit var versionTV: TextView
    lateinit var timeTV: TextView

    lateinit var waypointsCB: CheckBox
    lateinit var waypointsCBTV: TextView
    lateinit var waypointPhotosCB: CheckBox
    lateinit var waypointPhotosCBTV: TextView
    lateinit var tracksCB: CheckBox
    lateinit var tracksCBTV: TextView
    lateinit var routesCB: CheckBox
    lateinit var routesCBTV: TextView
    private lateinit var restoreBT: Button

    /**
     * Set by ReadBackupInfoTask.doInBackground as soon as it gets a non-null URI, even if the scan
     * later fails. It is saved in onSaveInstanceState and is the source RestoreTask reads from.
     */
    private var backupUri: Uri? = null

    /**
     * Stays null until the first onResume, is replaced on every resume and is unbound on every
     * pause.
     */
    private var serviceBinder: ServiceBinder? = null

    /**
     * Reads only the current zip entry, since ZipInputStream reports end of stream at each entry's
     * end. Lines are joined without breaks, so the lines `{` and `"a": 1}` become `{"a": 1}`,
     * which JSONObject still parses. The reader is not closed, so the zip stream stays open for
     * the next entries.
     */
    private fun readStreamText(inputStream: InputStream): String {
        val lines = BufferedReader(InputStreamReader(inputStream)).lineSequence()
        val sb = StringBuilder()
        lines.forEach { sb.append(it) }
        return sb.toString()
    }

    /**
     * Opens FileBrowseActivity for a .atlbackup file under the app dir only when
     * PermissionChecker.checkPermission returns false, and its result returns to onActivityResult
     * with request code 1. Any exception is logged and its message is shown as a toast.
     */
    private fun pickBackupFile() {
        try {
            if (!PermissionChecker.checkPermission(this, 2)) {
                val i = Intent(this, FileBrowseActivity::class.java)
                i.action = "de.miberen.tilemapview.util.PICK_FILE"
                i.putExtra("com.miberen.filebrowser.TITLETEXT", getString(R.string.restore))
                i.putExtra("start.dir", AppGlobals.getAppDir(this).absolutePath)
                i.putExtra("de.miberen.tilemapview.util.FILEEXT", ".atlbackup")
                startActivityForResult(i, 1)
            }
        } catch (e: Exception) {
            LogTags.log(e)
            Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    // The option is only enabled if the backup contains the DB and the app supports its version.
    fun updateOptionState(cb: CheckBox, tv: TextView, dbPresent: Boolean, dbVersionCode: Int, dbVersion: Int, defLabel: String) {
        // Example: a waypoints DB with version 16 checked against 15 gives a disabled box and "DB
        // versions not matching (16 > 15)". A missing version key is read as -1, which passes
        // whenever the DB is present.
        cb.isEnabled = (dbPresent && (dbVersionCode >= dbVersion))
        if (!cb.isEnabled) {
            tv.text = if (!dbPresent) {
                "DB file not present."
            } else {
                "DB versions not matching ($dbVersion > $dbVersionCode)"
            }
        } else {
            tv.text = defLabel
        }
    }

    /**
     * Only the three database options count, so photos checked alone leave the button disabled.
     * This runs on every checkbox change and after a backup has been read.
     */
    fun updateRestoreButton() {
        restoreBT.isEnabled = (waypointsCB.isEnabled && waypointsCB.isChecked) ||
                (tracksCB.isEnabled && tracksCB.isChecked) ||
                (routesCB.isEnabled && routesCB.isChecked)
    }

    /**
     * Child 1 of the flipper stays shown while the scan runs. A null URI makes doInBackground
     * return null without setting an error.
     */
    private fun loadBackupFile(uri: Uri?) {
        viewFlipper.displayedChild = 1
        ReadBackupInfoTask().execute(uri)
    }

    /**
     * 6, the value of ACTION_APPLICATION_RELAUNCH, restarts the app process; 7, ACTION_FINISH,
     * closes this screen; other codes do nothing.
     */
    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            6 -> ProcessPhoenix.triggerRebirth(this)
            7 -> finish()
        }
    }

    fun onDialogCancel(requestCode: Int) {
    }

    fun onDialogDismiss(requestCode: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, request codes 1 and 2 both load the returned URI, and a
        // null intent is skipped.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            1 -> data?.let { loadBackupFile(it.data) }
            2 -> data?.let { loadBackupFile(it.data) }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, state: Boolean) {
        updateRestoreButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_restore_db)

        viewFlipper = findViewById(R.id.viewflipper)

        appnameTV = findViewById(R.id.tv_backup_app)
        versionTV = findViewById(R.id.tv_backup_version)
        timeTV = findViewById(R.id.tv_backup_time)

        waypointsCB = findViewById(R.id.cb_restore_waypoints)
        waypointsCB.setOnCheckedChangeListener(this)
        waypointPhotosCB = findViewById(R.id.cb_restore_waypoint_photos)
        waypointPhotosCB.setOnCheckedChangeListener(this)
        tracksCB = findViewById(R.id.cb_restore_tracks)
        tracksCB.setOnCheckedChangeListener(this)
        routesCB = findViewById(R.id.cb_restore_routes)
        routesCB.setOnCheckedChangeListener(this)

        waypointsCBTV = findViewById(R.id.tv_cb_restore_waypoints)
        waypointPhotosCBTV = findViewById(R.id.tv_cb_restore_waypoint_photos)
        // Only the views are hidden; RestoreTask still reads this checkbox's checked state.
        if (!resources.getBoolean(R.bool.waypoint_photos)) {
            waypointPhotosCB.visibility = View.GONE
            waypointPhotosCBTV.visibility = View.GONE
        }
        tracksCBTV = findViewById(R.id.tv_cb_restore_tracks)
        routesCBTV = findViewById(R.id.tv_cb_restore_routes)

        findViewById<Button>(R.id.bt_pick_file).setOnClickListener { pickBackupFile() }

        restoreBT = findViewById(R.id.bt_restore)
        // The click only asks for confirmation; onDialogPositive starts RestoreTask when it
        // receives ACTION_DO_RESTORE.
        restoreBT.setOnClickListener {
            ActionDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("action", ACTION_DO_RESTORE)
                    putString("msg", this@RestoreActivity.getString(R.string.confirm_restore))
                    putString("bt.pos.txt", this@RestoreActivity.getString(R.string.restore))
                }
                DialogShowHelper.show(this@RestoreActivity, this)
            }
        }

        // Setup runs only on a fresh start; after recreation the URI is reloaded by
        // onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            InitializerFactory.get(this).initResultHolder(application).setup(application, object : InitResultHolder.InitCallback {
                override fun onSetupFinished(initResult: InitResultHolder.InitResult) {
                    // ERROR, or OK/FALLBACK with storage not ready, shows init_error and finishes.
                    // Otherwise the intent's data URI, if any, is loaded, and any other status
                    // does nothing.
                    when (initResult.status) {
                        InitStatus.ERROR -> {
                            Toast.makeText(this@RestoreActivity, R.string.init_error, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        InitStatus.FALLBACK,
                        InitStatus.OK -> {
                            if (StorageHelper.isReady(application)) {
                                intent?.data?.let { loadBackupFile(it) }
                            } else {
                                Toast.makeText(applicationContext, R.string.init_error, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                        else -> {
                        }
                    }
                }
            })

            // A URI passed as the backup_file_uri extra is loaded at once, without waiting for the
            // setup callback.
            if (intent.hasExtra("backup_file_uri")) {
                loadBackupFile(intent.getParcelableExtra<Uri>("backup_file_uri"))
            }
        }
    }

    override fun onPause() {
        super.onPause()

        serviceBinder?.unbind()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey("backup_file_uri")) {
            loadBackupFile(savedInstanceState.getParcelable<Uri>("backup_file_uri"))
        }
    }

    override fun onResume() {
        super.onResume()

        // A new binder is made on every resume, and onServiceBound may then switch the flipper.
        serviceBinder = ServiceBinder(this, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // It is only present once a scan has set it, so a recreated activity scans the same
        // archive again.
        backupUri?.apply { outState.putParcelable("backup_file_uri", this) }
    }

    override fun onServiceBound(binder: TrackingService.TrackingServiceBinder) {
        try {
            // Any nonzero stateFlags switches the flipper to child 3. A RemoteException is only
            // logged and leaves the view unchanged.
            if (binder.service.stateFlags != 0) {
                viewFlipper.displayedChild = 3
            }
        } catch (e: RemoteException) {
            LogTags.log(e)
        }
    }

    override fun onDialogPositive(requestCode: Int, data: Intent?) {
        if (requestCode == ACTION_DO_RESTORE) {
            RestoreTask().execute(backupUri)
        }
    }

    /**
     * Filled by ReadBackupInfoTask: the has flags and photoCount come from entry names, and the
     * versions and counts come from meta.inf.
     */
    class BackupInfo {
        var appName: String? = null
        var packageName: String? = null
        var versionString: String? = null
        var versionCode: Int = 0
        var timestamp: Long = 0

        var hasWaypoints: Boolean = false
        /**
         * -1 when meta.inf lacks the version key, as for the tracks and routes versions.
         */
        var waypointsDbVersion: Int = 0

        var hasTracks: Boolean = false
        var tracksDbVersion: Int = 0

        var hasRoutes: Boolean = false
        var routesDbVersion: Int = 0

        var hasPhotos: Boolean = false
        var photoCount: Int = 0

        var countWaypoints: Int = 0
        var countTracks: Int = 0
        var countRoutes: Int = 0

        /**
         * Only meta.inf sets these three strings, so an archive without it gives an invalid info
         * that onPostExecute ignores.
         */
        val isValid: Boolean
            get() = appName != null && packageName != null && versionString != null
    }

    /** Reads the backup at [uri] (the body of [ReadBackupInfoTask]); a read error goes to [errors]. */
    fun readBackupInfo(uri: Uri, errors: ErrorHolder): BackupInfo? {
        // Runs the scan synchronously on the calling thread instead of through execute, so
        // onPostExecute never runs and the views are not updated. backupUri is still set as a side
        // effect.
        val task = ReadBackupInfoTask()
        val info = task.doInBackground(uri)
        errors.error = task.error
        return info
    }

    private inner class ReadBackupInfoTask : AsyncTask<Uri, Void, BackupInfo?>() {

        var error: Exception? = null

        /**
         * Returns -1 for a missing key. A present but non-integer value throws JSONException,
         * which fails the whole scan.
         */
        private fun optIntOrDefault(entryJSON: JSONObject, key: String): Int {
            return if (entryJSON.has(key)) entryJSON.getInt(key) else -1
        }

        public override fun doInBackground(vararg params: Uri?): BackupInfo? {
            // A null URI returns null with no error set, so onPostExecute shows nothing at all.
            val fileUri = params[0] ?: return null

            backupUri = fileUri

            return try {
                val info = BackupInfo()
                // An unreadable URI, a bad zip or bad JSON all land in the catch below, which
                // records the exception for onPostExecute.
                ZipInputStream(contentResolver.openInputStream(fileUri)).use { `is` ->
                    var entry = `is`.nextEntry
                    while (entry != null) {
                        when (entry.name) {
                            "waypoints.db" -> info.hasWaypoints = true
                            "tracks.db" -> info.hasTracks = true
                            "routes.db" -> info.hasRoutes = true
                            "meta.inf" -> {
                                val json = readStreamText(`is`)
                                val entryJSON = JSONObject(json)
                                // These keys and the three counts are required; a missing one
                                // throws, so the scan yields null with error set.
                                info.appName = entryJSON.getString("app_name")
                                info.packageName = entryJSON.getString("package")
                                info.versionString = entryJSON.getString("version_string")
                                info.versionCode = entryJSON.getInt("version_code")
                                info.timestamp = entryJSON.getLong("timestamp")

                                info.waypointsDbVersion = optIntOrDefault(entryJSON, "db_waypoints_version")
                                info.tracksDbVersion = optIntOrDefault(entryJSON, "db_tracks_version")
                                info.routesDbVersion = optIntOrDefault(entryJSON, "db_routes_version")

                                info.countWaypoints = entryJSON.getInt("count_waypoints")
                                info.countTracks = entryJSON.getInt("count_tracks")
                                info.countRoutes = entryJSON.getInt("count_routes")
                            }
                            else -> {
                                // Every file entry whose name contains "wp_photos" is counted.
                                if (entry.name.contains("wp_photos")) {
                                    // Example: the entries wp_photos/ and wp_photos/a.jpg give
                                    // hasPhotos true and photoCount 1, since the directory entry
                                    // is not counted.
                                    info.hasPhotos = true
                                    if (!entry.isDirectory) info.photoCount++
                                }
                            }
                        }
                        entry = `is`.nextEntry
                    }
                }
                info
            } catch (e: Exception) {
                error = e
                LogTags.log(e)
                null
            }

        }

        override fun onPostExecute(info: BackupInfo?) {
            // The views are updated only for a valid info; after a failed scan they keep their old
            // values and the error dialog below is shown.
            info?.takeIf { it.isValid }?.let {
                val res = resources

                appnameTV.text = it.appName
                versionTV.text = "${it.versionString} (${it.versionCode})"
                timeTV.text = DateFormats.formatDateTime(it.timestamp)

                // 15 and 14 are the highest waypoints and tracks/routes DB versions accepted here.
                // When an option is enabled, its label shows the item count from meta.inf.
                updateOptionState(waypointsCB, waypointsCBTV, it.hasWaypoints, 15, it.waypointsDbVersion,
                        res.getQuantityString(R.plurals.waypoints, it.countWaypoints, it.countWaypoints))
                updateOptionState(tracksCB, tracksCBTV, it.hasTracks, 14, it.tracksDbVersion,
                        res.getQuantityString(R.plurals.tracks, it.countTracks, it.countTracks))
                updateOptionState(routesCB, routesCBTV, it.hasRoutes, 14, it.routesDbVersion,
                        res.getQuantityString(R.plurals.routes, it.countRoutes, it.countRoutes))

                // The photo option depends only on photo entries being present, with no version
                // check.
                waypointPhotosCB.isEnabled = it.hasPhotos
                waypointPhotosCBTV.isEnabled = it.hasPhotos
                waypointPhotosCBTV.text = res.getQuantityString(R.plurals.photos, it.photoCount, it.photoCount)

                updateRestoreButton()
            }

            error?.let {
                val text = it.localizedMessage ?: it.message ?: ""
                val dlg = DialogShowHelper.createDialog(getString(R.string.error), text)
                // ACTION_FINISH is mapped to finish() in onDialogResult.
                dlg.arguments?.putInt("action", ACTION_FINISH)
                DialogShowHelper.show(this@RestoreActivity, dlg)
            }
        }
    }

    private inner class RestoreTask : AsyncTask<Uri, Void, Boolean>() {

        /**
         * Snapshot of the checkbox states, taken in onPreExecute on the UI thread so that
         * doInBackground never reads the views.
         */
        private var restoreWaypoints: Boolean = false
        private var restorePhotos: Boolean = false
        private var restoreTracks: Boolean = false
        private var restoreRoutes: Boolean = false

        /**
         * Resolved when the task object is constructed.
         */
        private val photoDir: File = AppGlobals.getAppDataDir(applicationContext, "wp_photos")

        /**
         * Used for the three databases; photo entries are copied inline instead.
         */
        private fun extractEntry(`is`: ZipInputStream, outFile: File) {
            try {
                FileOutputStream(outFile).use {
                    // A failed copy is logged and rethrown, so the restore ends as failed.
                    `is`.copyTo(it)
                }
            } catch (e: Exception) {
                LogTags.log(e)
                throw e
            }
        }

        override fun doInBackground(vararg params: Uri?): Boolean {
            val fileUri = params[0]

            try {
                // fileUri is backupUri, which is non-null only after a scan; a null value throws
                // here and is reported as a failed restore.
                ZipInputStream(contentResolver.openInputStream(fileUri!!)).use { `is` ->
                    var entry = `is`.nextEntry
                    while (entry != null) {

                        when (entry.name) {
                            "waypoints.db" -> if (restoreWaypoints) {
                                // Each database goes the same way: its in-memory holder is
                                // cleared, the old file and its SQLite side files are deleted, and
                                // the entry is written to the same path. Unchecked databases are
                                // skipped while the loop still advances.
                                WaypointStore.holder.clear()
                                val outFile = getDatabasePath("waypoints.db")
                                SQLiteDatabase.deleteDatabase(outFile)
                                extractEntry(`is`, outFile)
                            }
                            "tracks.db" -> if (restoreTracks) {
                                TrackRepositoryProvider.holder.clear()
                                val outFile = getDatabasePath("tracks.db")
                                SQLiteDatabase.deleteDatabase(outFile)
                                extractEntry(`is`, outFile)
                            }
                            "routes.db" -> if (restoreRoutes) {
                                RouteDatabase.holder.clear()
                                val outFile = getDatabasePath("routes.db")
                                SQLiteDatabase.deleteDatabase(outFile)
                                extractEntry(`is`, outFile)
                            }
                            else -> if (restorePhotos && entry.name.contains("wp_photos")) {
                                // Example: wp_photos/a.jpg becomes photoDir/a.jpg. The directory
                                // entry wp_photos/ gives an empty name, so outFile is photoDir
                                // itself and fails the check below.
                                val name = entry.name.substring("wp_photos/".length)
                                val outFile = File(photoDir, name)
                                // Skip entries that would be written outside of the photo directory.
                                if (outFile.canonicalPath.startsWith(photoDir.canonicalPath + File.separator)) {
                                    FileOutputStream(outFile).use { `is`.copyTo(it) }
                                }
                            }
                        }

                        entry = `is`.nextEntry
                    }
                }
                // This returns true once the archive has been read to the end and every copy
                // succeeded.
                return true
            } catch (e: Exception) {
                LogTags.log(e)
            }

            return false
        }

        /**
         * Runs on the UI thread before doInBackground starts.
         */
        override fun onPreExecute() {
            restoreWaypoints = waypointsCB.isChecked
            restorePhotos = waypointPhotosCB.isChecked
            restoreTracks = tracksCB.isChecked
            restoreRoutes = routesCB.isChecked
        }

        override fun onPostExecute(ok: Boolean) {
            showResultDialog(ok)
        }

        private fun showResultDialog(result: Boolean) {
            val activity = this@RestoreActivity

            // No dialog is shown once the activity is finishing.
            if (activity.isFinishing) {
                return
            }

            val dlg = ActionDialogFragment()
            dlg.arguments = Bundle().apply {
                // Action 6 is mapped to ProcessPhoenix.restart in onDialogResult. An error message
                // is shown if the restore failed.
                putInt("action", ACTION_APPLICATION_RELAUNCH)

                // Success and failure differ only in this message; both carry the relaunch action
                // and only an OK negative button.
                putString("msg", getString(if (result) R.string.restore_finished else R.string.error))

                putBoolean("bt.pos.visible", false)

                putString("bt.neg.txt", getString(android.R.string.ok))
            }
            DialogShowHelper.show(activity, dlg)
        }
    }

    companion object {
        /**
         * Dialog action codes: 5 comes back through onDialogPositive, and 6 and 7 come back
         * through onDialogResult.
         */
        private const val ACTION_APPLICATION_RELAUNCH = 6
        private const val ACTION_FINISH = 7
        private const val ACTION_DO_RESTORE = 5
    }

}
