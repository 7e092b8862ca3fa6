/*
 * Runs the app's startup sequence before handing off to the map screen. A fresh launch either
 * shows the license fragment on a first run, optionally after an ad-consent lookup, or starts
 * StartupTask directly. After the license is accepted on API 19+, the cache root dialog comes
 * first, and its onCacheRootSelected callback starts the task. StartupTask initialises core, cache
 * and services off the UI thread and returns a bit set of storage problems, which an init holder
 * setup passes on to handleResult. handleResult either launches the map activity or shows an
 * ActionDialogFragment whose action ID comes back through the onDialog callbacks, which continue
 * to the map, open cache root selection or finish.
 */
package com.miberen.mapapp

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.miberen.mallorca.R
import dialogs.CacheRootDialogFragment
import unnamed.ActionDialogFragment
import unnamed.DialogHost
import manager.LayerManager
import util.CacheChecks
import unnamed.DialogShowHelper
import unnamed.LogTags
import util.LocaleHelper
import util.NightModeHelper
import util.PrefDefaults
import util.ResultFlags
import util.StartupFlags
import java.io.File

/*
 * Initial Activity to do some setup stuff "behind the scenes" and request
 * a user license approval.
 */
class MapAppStartActivity : FragmentActivity(), DialogHost,
    StartupListener, CacheRootDialogFragment.Listener {

    /**
     * These IDs double as the dialog "action" values that come back through onDialogPositive and
     * onDialogNegative. JOB_ID_REQUEST_STORAGE_PERM is also the permission request code.
     */
    companion object {
        /**
         * Used for the low-space dialog; positive finishes the activity and negative launches the
         * map.
         */
        private const val JOB_ID_MOVE_CACHE = 1
        /**
         * Used for the default unwritable-cache-root dialog; positive opens cache root selection
         * and negative continues to the map.
         */
        private const val JOB_ID_REPAIR_DB = 2
        /**
         * A positive answer carrying this action requests WRITE_EXTERNAL_STORAGE with this same
         * value, so onRequestPermissionsResult can match it.
         */
        private const val JOB_ID_REQUEST_STORAGE_PERM = 17
        /**
         * Used for the unwritable-cache-root dialog shown when secondary storage exists; it is
         * handled like JOB_ID_REPAIR_DB.
         */
        private const val JOB_ID_CACHE_ROOT_ERROR = 3
        /**
         * Marks an init failure; positive and onDialogResult finish the activity, while negative
         * continues to the map.
         */
        private const val JOB_ID_FATAL_ERROR = 5
        /**
         * Tag for the cache root error dialog that handleResult adds directly.
         */
        private const val DIALOG_TAG = "dialog"
    }

    /**
     * True when the license had not been accepted at this fresh launch; it is forwarded to the map
     * activity as the frst.strt extra.
     */
    private var firstStart = false
    /**
     * launchMapActivity opens the map with ACTION_VIEW and the new-messages extra only when this
     * is true; the startup task resets it to false.
     */
    private var showMessages = false
    /**
     * Copied from the incoming recovery_mode extra and passed on to the map activity.
     */
    private var recoveryMode = false

    /**
     * Assigned in onCreate after setContentView; StartupTask's progress updates write to both
     * views, so they must be set before the task runs.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var statusTextView: TextView

    /**
     * Read fresh on each access rather than cached.
     */
    private val appPrefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    /**
     * Receives the flags returned by StartupTask once init setup has not failed. Zero means no
     * problem and goes straight to the map; otherwise one dialog is shown, for example requestCode
     * 2 gives the low-space dialog with action JOB_ID_MOVE_CACHE. Flags 1 and 2 cannot arrive
     * together, because the task returns as soon as it sets 1.
     */
    private fun handleResult(requestCode: Int) {
        // Clears the in-progress mark that startInitTask set, on every path.
        StartupFlags.setInProgress(this, false)

        if (requestCode == 0) {
            launchMapActivity()
        } else {
            // Ensures only one of the two unwritable-root dialogs is shown.
            var defaultPromptSet = false

            // bit 2: too little free space in the cache root
            if (ResultFlags.hasFlag(requestCode, 2)) {
                val dlg = ActionDialogFragment()
                val args = Bundle()
                args.apply {
                    putString("title", getString(R.string.dlg_low_space_title))
                    putString("msg", getString(R.string.dlg_low_space_msg))
                    putString("bt.pos.txt", getString(R.string.ok))
                    putString("bt.neg.txt", getString(R.string.cancel))
                    putInt("action", JOB_ID_MOVE_CACHE)
                }
                dlg.arguments = args
                DialogShowHelper.show(supportFragmentManager, dlg, true)
            } else if (ResultFlags.hasFlag(requestCode, 1)) {
                // bit 1: cache root is not writable
                if (Build.VERSION.SDK_INT >= 19 && StorageHelper.getSecondaryStorage(this) != null) {
                    defaultPromptSet = true

                    val cacheRootDlg = ActionDialogFragment()
                    val cacheRootDlgArgs = Bundle()
                    cacheRootDlgArgs.apply {
                        putInt("action", JOB_ID_CACHE_ROOT_ERROR)
                        putString("bt.neg.txt", getString(R.string.cancel))
                        putString("bt.pos.txt", getString(R.string.select_cache_root))
                    }
                    cacheRootDlg.arguments = cacheRootDlgArgs

                    // This is reached from an asynchronous setup callback, so
                    // commitAllowingStateLoss avoids an exception if the activity state was
                    // already saved.
                    supportFragmentManager
                        .beginTransaction()
                        .add(cacheRootDlg, DIALOG_TAG)
                        .commitAllowingStateLoss()
                }

                // Fallback for older APIs or when no secondary storage is found.
                if (!defaultPromptSet) {
                    val dlg = ActionDialogFragment()
                    val args = Bundle()
                    args.apply {
                        putString("title", getString(R.string.dlg_cache_root_title))
                        putString("msg", getString(R.string.dlg_cache_root_msg))
                        putString("bt.pos.txt", getString(R.string.select_cache_root))
                        putString("bt.neg.txt", getString(R.string.cancel))
                        putInt("action", JOB_ID_REPAIR_DB)
                    }
                    dlg.arguments = args
                    DialogShowHelper.show(supportFragmentManager, dlg, true)
                }
            }
        }
    }

    /**
     * The selection comes back through onCacheRootSelected; the tag lets
     * onRequestPermissionsResult find and refresh this dialog.
     */
    private fun showCacheRootDialog() {
        val cacheRootDialog = CacheRootDialogFragment()
        cacheRootDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.cache_root_dialog_theme)
        cacheRootDialog.show(supportFragmentManager, "dlg.cache_root")
    }

    /**
     * Finishing here lets the selection screen replace this activity.
     */
    private fun openCacheRootSelection() {
        val intent = Intent(this, CacheRootSelectionActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Marks startup as in progress until handleResult clears the mark, then runs StartupTask.
     */
    private fun startInitTask() {
        StartupFlags.setInProgress(this, true)
        StartupTask().execute()
    }

    /**
     * Builds the intent for the map activity class supplied by InitializerFactory and copies
     * startup state into extras. It then finishes so this activity is not left on the back stack.
     */
    private fun launchMapActivity() {
        val mapActivityClass = InitializerFactory.get(this).mainActivity()
        val startIntent = Intent(this, mapActivityClass)
        if (firstStart) {
            startIntent.putExtra("frst.strt", true)
        }
        if (recoveryMode) {
            startIntent.putExtra("recovery_mode", true)
        }
        // The incoming action is forwarded only when ActionRegistry lists it; other actions are
        // dropped.
        intent.action?.let {
            if (ActionRegistry.allowedActions().contains(it)) {
                startIntent.putExtra("as_action", it)
            }
        }

        if (showMessages) {
            LogTags.i("Start Map Activity with message list")
            startIntent.action = Intent.ACTION_VIEW
            startIntent.putExtra("com.miberen.view.what", "view_new_msgs")
        }

        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(startIntent)
        finish()
    }

    /**
     * A negative answer ("continue") in any of these four dialogs continues to the map.
     */
    override fun onDialogNegative(requestCode: Int, data: Intent?) {
        when (requestCode) {
            JOB_ID_CACHE_ROOT_ERROR, JOB_ID_REPAIR_DB,
            JOB_ID_FATAL_ERROR, JOB_ID_MOVE_CACHE -> launchMapActivity()
        }
    }

    /**
     * Only JOB_ID_FATAL_ERROR reacts here, by finishing; other codes are ignored.
     */
    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            JOB_ID_FATAL_ERROR -> finish()
        }
    }

    /**
     * Cancelling any dialog ends startup.
     */
    override fun onDialogCancelled() {
        finish()
    }

    override fun onDialogNeutral(requestCode: Int, data: Intent?) {
        //no-op
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val appPrefs = appPrefs
        NightModeHelper.apply {
            // The theme is chosen before super.onCreate so it is in effect when the activity and
            // its views are created. Day mode is forced unless the system theme option is on;
            // otherwise the stored choice is applied.
            if (!usesSystemTheme(this@MapAppStartActivity)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                applyStoredTheme(appPrefs)
            }
        }

        super.onCreate(savedInstanceState)

        LogTags.setContext(applicationContext)
        // With readAgain false, the XML defaults are applied only if this has not been done
        // before.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false)
        PrefDefaults.apply {
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_1, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_2, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_3, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_4, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_5, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_6, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_7, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_8, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_9, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_10, false)
            ensureBool(this@MapAppStartActivity, R.xml.extra_prefs_11, false)
        }
        SetupHelper.getInstance(this).setup(this, appPrefs, false)

        recoveryMode = intent.getBooleanExtra("recovery_mode", false)

        LocaleHelper.apply {
            if (isCustomLocaleEnabled()) {
                val customLocale = appPrefs.getString("cb_custom_locale", null)
                // The locale is changed only for a stored value other than null or default, and
                // only when it differs from the current one.
                if (customLocale != null && customLocale != "default") {
                    if (getLocale(baseContext) != customLocale) {
                        setLocale(baseContext, customLocale)
                    }
                }
            }
        }

        setContentView(R.layout.activity_map_app_start)

        // The scale runs from 0 to 10; the startup task publishes 1, 3, 4, 5, 6, 7 and 9, so the
        // bar shows steps rather than percentages.
        progressBar = (findViewById<ProgressBar>(R.id.progress_bar))!!.apply {
            max = 10
            progress = 1
        }
        statusTextView = findViewById<TextView>(R.id.tv_progress)!!

        // This runs only on a fresh launch, so recreation does not repeat the license display, the
        // startup task or the launch counter.
        if (savedInstanceState == null) {
            // A first run means the license has not been accepted yet.
            firstStart = !appPrefs.getBoolean("lic.accepted", false)

            if (firstStart) {
                val fm = supportFragmentManager
                val licDlg = LicenseDialogFragment()
                var consentRequested = false
                // When consent checking is enabled and a consent manager exists, the license
                // fragment is added from the consent callback, so it can open on the EU ads
                // consent tab if consent is needed.
                if (resources.getBoolean(R.bool.check_ad_consent)) {
                    val ac = applicationContext
                    val appInitSpecifics = InitializerFactory.get(ac)
                    val consentManager = appInitSpecifics.getConsentManager(ac)

                    if (consentManager != null) {
                        consentManager.requestConsentInfo(ac) { consentInfo ->
                            LogTags.i("adConsentInfo: $consentInfo")
                            // Fragment transactions run on the UI thread, and the callback may
                            // come after state was saved, hence runOnUiThread and
                            // commitAllowingStateLoss.
                            runOnUiThread {
                                if (consentInfo.needsConsent()) {
                                    val args = Bundle()
                                    args.putBoolean("euAdsConsentTab", true)
                                    licDlg.arguments = args
                                }
                                fm.beginTransaction()
                                    .add(R.id.fragment_container, licDlg, "lic")
                                    .commitAllowingStateLoss()
                            }
                        }
                        consentRequested = true
                    }
                }

                // Without a consent lookup the fragment is added at once; the flag keeps it from
                // being added twice.
                if (!consentRequested) {
                    fm.beginTransaction()
                        .add(R.id.fragment_container, licDlg, "lic")
                        .commit()
                }
            } else {
                startInitTask()
            }

            // Counts fresh launches: a missing value reads 0 and is stored as 1.
            val sc = appPrefs.getInt("app_sc", 0)
            appPrefs.edit().putInt("app_sc", sc + 1).apply()
        }
    }

    /**
     * A denial or an empty result ends the activity whatever the request code. A granted storage
     * request refreshes the cache root dialog if it is showing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish()
            return
        }
        when (requestCode) {
            JOB_ID_REQUEST_STORAGE_PERM -> {
                val dlg =
                    supportFragmentManager.findFragmentByTag("dlg.cache_root") as CacheRootDialogFragment?
                dlg?.refresh()
            }
        }
    }

    /**
     * Persists acceptance so later launches skip the license. On API 19+ startup waits for a cache
     * root choice; older versions start the task at once.
     */
    override fun onLicenseAccepted() {
        val prefs = appPrefs
        val editor = prefs.edit()
        editor.putBoolean("lic.accepted", true)
        editor.apply()

        if (Build.VERSION.SDK_INT >= 19) {
            showCacheRootDialog()
        } else {
            startInitTask()
        }
    }

    /**
     * Routes positive answers by the action stored in the dialog arguments.
     */
    override fun onDialogPositive(actionId: Int, data: Intent?) {
        when (actionId) {
            JOB_ID_FATAL_ERROR, JOB_ID_MOVE_CACHE -> {
                finish()
            }
            JOB_ID_CACHE_ROOT_ERROR, JOB_ID_REPAIR_DB -> {
                openCacheRootSelection()
            }
            JOB_ID_REQUEST_STORAGE_PERM -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), actionId
                )
            }
        }
    }

    /**
     * Saves the chosen root path and marks it as picked from the list, then starts the startup
     * task.
     */
    override fun onCacheRootSelected(cacheRoot: File) {
        val appPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val prefsEditor = appPrefs.edit()
        prefsEditor.putString("sdcard.cache.root", cacheRoot.absolutePath)
        prefsEditor.putBoolean("cache_selected_from_list", true)
        prefsEditor.apply()

        startInitTask()
    }

    /**
     * As an inner class, the task reaches the activity's views, prefs and handleResult path.
     * doInBackground returns the flag bits, and onPostExecute passes them to onTaskFinished.
     */
    inner class StartupTask : AsyncTask<Void, Int, Int>() {
        private val appContext: Context = applicationContext
        private val mapAppSpecifics: AppInitializer = InitializerFactory.get(appContext)
        /**
         * Bit 1 means the cache root is not writable; bit 2 means it reports less than 1024*1024
         * available.
         */
        private var resultFlags = 0

        private fun checkpoint() {
            // no impl
        }

        override fun doInBackground(vararg params: Void?): Int {
            resultFlags = 0

            // An exception is logged and the flags gathered so far are returned, so a failure
            // before any bit is set still yields 0.
            try {
                publishProgress(1) // Progress: INIT CORE

                mapAppSpecifics.initCore()

                publishProgress(3)
                checkpoint()
                val cacheRoot = StorageHelper.getCacheRoot(appContext)
                val cacheRootWasCreated = CacheChecks.isWritable(cacheRoot)
                // An unwritable root ends the task early with only bit 1, skipping the rest of
                // initialisation.
                if (!cacheRootWasCreated) {
                    resultFlags = resultFlags or 1
                    return resultFlags
                }

                // The space check needs an existing root. 1024*1024 is 1048576, so an available
                // value of 1048575 sets bit 2 while initialisation goes on.
                if (cacheRoot.exists() && CacheChecks.availableSpace(cacheRoot) < 1024 * 1024) {
                    resultFlags = resultFlags or 2
                }

                // Each returned cache initializer is given the root; a null or empty list skips
                // this step.
                mapAppSpecifics.cacheInitializers(this@MapAppStartActivity)?.let { cacheInitializers ->
                    if (cacheInitializers.isNotEmpty()) {
                        for (ci in cacheInitializers) {
                            ci.initCache(appContext, cacheRoot)
                        }
                    }
                }

                // The map scale is derived from display density once; bs.inited stops later
                // launches from overwriting it.
                if (Build.VERSION.SDK_INT >= 11) {
                    if (!appPrefs.getBoolean("bs.inited", false)) {
                        val display = windowManager.defaultDisplay
                        val dm = DisplayMetrics()
                        display.getMetrics(dm)
                        val density = dm.density
                        val scaleVal = StorageHelper.densityScale(density, 2)
                        val appPrefsEditor = appPrefs.edit()
                        appPrefsEditor.putFloat("map.scale", scaleVal)
                        appPrefsEditor.putBoolean("bs.inited", true)
                        appPrefsEditor.apply()
                    }
                }

                checkpoint()

                publishProgress(4)

                // A missing layer id reads -1 and is clamped to 0.
                val mapLayerId = Math.max(0L, appPrefs.getLong("map.layer.id", -1))

                LayerManager.getInstance(appContext)

                publishProgress(5)

                mapAppSpecifics.postInit(appContext)

                // This step runs only when message checking is enabled, and it leaves showMessages
                // false.
                if (resources.getBoolean(R.bool.check_new_messages)) {
                    publishProgress(6) // Progress: APP CHECKS

                    mapAppSpecifics.resetIfNeeded()
                    showMessages = false
                }

                checkpoint()

                publishProgress(7) // Progress: STARTUP SERVICE

                // The tracking service is started on each pass that gets this far without an
                // exception.
                val trackingIntent = Intent(this@MapAppStartActivity, TrackingService::class.java)
                startService(trackingIntent)

                checkpoint()

                publishProgress(9) // Progress: FINISHED
            } catch (e: Exception) {
                LogTags.logException(e)
            }

            return resultFlags
        }

        /**
         * Moves the bar to the published step. Only steps 2, 3 and 6 have a label; other steps
         * return early and keep the previous text.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            values[0]!!.also {
                progressBar.progress = it

                val msg = when (it) {
                    2, 3 -> getString(R.string.progress_checking_storage)
                    6 -> "Checking for new messages..."
                    else -> return
                }
                statusTextView.text = msg
            }
        }

        override fun onPostExecute(result: Int) {
            onTaskFinished(result)
        }

        /**
         * Stops here if LocaleHelper says startup cannot go on. When the init holder needs setup,
         * the flags travel through IabSetupListener to handleResult; otherwise a fatal-error
         * dialog without a negative button is shown, and its positive button finishes the
         * activity.
         */
        private fun onTaskFinished(result: Int) {
            if (!LocaleHelper.canStart(this@MapAppStartActivity)) {
                return
            }
            val application = application
            val initResultHolder = mapAppSpecifics.initResultHolder(application)
            if (initResultHolder.isSetupRequired(this@MapAppStartActivity)) {
                initResultHolder.setup(
                    application,
                    IabSetupListener(
                        this@MapAppStartActivity,
                        result
                    )
                )
            } else {
                val dlg = ActionDialogFragment()

                val args = Bundle()

                args.putString("title", getString(R.string.error))
                args.putString("msg", getString(R.string.dlg_init_failed_msg))
                args.putString("bt.pos.txt", getString(R.string.ok))
                args.putBoolean("dlg_cnc", false)
                args.putBoolean("bt.neg.visible", false)
                args.putInt("action", JOB_ID_FATAL_ERROR)

                dlg.arguments = args

                DialogShowHelper.show(supportFragmentManager, dlg, true)
            }
        }

        /**
         * Holds the StartupTask flags as requestCode until setup completes.
         */
        inner class IabSetupListener(
            private val activity: MapAppStartActivity,
            private val requestCode: Int
        ) : InitResultHolder.InitCallback {

            override fun onSetupFinished(initResult: InitResultHolder.InitResult) {
                // Ignores a callback that arrives after the activity has started finishing.
                if (activity.isFinishing) {
                    return
                }
                LogTags.i("IAB setup finished with state $initResult")
                val state = initResult.status
                // Any status other than ERROR goes on with the flags. ERROR shows the returned
                // message with both buttons: OK finishes and Cancel continues to the map.
                if (state != InitResultHolder.InitResult.InitStatus.ERROR) {
                    activity.handleResult(requestCode)
                } else {
                    val dlg = ActionDialogFragment()

                    val args = Bundle()

                    args.apply {
                        putString("title", activity.getString(R.string.error))
                        putString("msg", initResult.message)
                        putString("bt.pos.txt", activity.getString(R.string.ok))
                        putString("bt.neg.txt", activity.getString(R.string.cancel))
                        putInt("action", JOB_ID_FATAL_ERROR)
                    }

                    dlg.arguments = args

                    DialogShowHelper.show(activity.supportFragmentManager, dlg, true)
                }
            }
        }
    }
}
