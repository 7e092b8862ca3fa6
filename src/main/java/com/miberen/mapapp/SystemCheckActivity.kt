/*
 * Builds a list of device and app checks, shows them in a grid and runs them on the main coroutine
 * dispatcher each time the screen resumes or the user picks refresh. The flow starts in onCreate,
 * which inflates the views and calls initSystemChecks to fill systemChecksArray. onResume then
 * binds a new SystemCheckAdapter to that array, switches the flipper to the grid and passes a copy
 * of the array and the cache root to runSystemChecks. The options menu adds location diagnostics,
 * refresh, a text report built from the grid's adapter items, and a storage speed test. Two nested
 * SystemCheck subclasses report platform information and try to instantiate every configured map
 * layer class.
 */
package com.miberen.mapapp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.widget.GridView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
import java.io.File
import java.text.DateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppDebugTools
import unnamed.AppGlobals
import com.miberen.mapapp.InitializerFactory
import unnamed.ActionDialogFragment
import unnamed.BlockSizeSystemCheck
import unnamed.CheckLabel
import unnamed.DateFormats
import unnamed.DialogShowHelper
import unnamed.LocationPermissionHelper
import unnamed.LocationSystemCheck
import com.miberen.mapapp.TiledMapLayer
import unnamed.PlatformInfo
import unnamed.PostNotificationsSystemCheck
import unnamed.ReportBuilder
import unnamed.runSystemChecks
import unnamed.SimpleSystemCheck
import unnamed.SystemCheck
import unnamed.SystemCheckAdapter
import unnamed.SystemCheckResult
import unnamed.ViewDebugger
import unnamed.ItemClickListener

/**
 * Screen that owns the check list and the views that display it; the check objects live as long as
 * one call of initSystemChecks.
 */
class SystemCheckActivity : BaseActivity() {

    companion object {
        @JvmField
        val okColor = Color.parseColor("#ff689f38")

        @JvmField
        val errorColor = Color.parseColor("#ffd55027")
    }

    lateinit var rootView: View
    lateinit var gridView: GridView
    lateinit var viewFlipper: ViewFlipper

    /**
     * onPrepareOptionsMenu reads this flag to disable refresh; it starts true, so refresh is
     * disabled until the flag is cleared.
     */
    var checksRunning = true

    /**
     * Set by initSystemChecks; onResume reads it, so onCreate must build it before the first
     * resume.
     */
    lateinit var systemChecksArray: Array<SystemCheck>

    /**
     * Creates new check objects in a fixed order, and that order becomes the grid order. The item
     * count depends on the device: background location needs API 29+, notifications need API 33+,
     * and the server and time checks need a connected transport.
     */
    fun initSystemChecks() {

        val app = application
        // The shared flag is set only when the license check reports the feature; a null license
        // check leaves it unset, since the ?. chain yields null and null == true is false.
        if (!AppGlobals.initialized) {
            val appCtx = app.applicationContext
            if (InitializerFactory.get(appCtx).getLicenseCheck(app)?.hasFeature(appCtx, 256) == true) {
                AppGlobals.initialized = true
            }
        }

        val checks = ArrayList<SystemCheck>()

        checks.add(
            SimpleSystemCheck(
                context = this,
                label = CheckLabel(getString(R.string.network), "Network"),
                msgChecking = "Checking network connection ...",
                whatToCheck = 4
            )
        )
        checks.add(
            SimpleSystemCheck(
                context = this,
                label = CheckLabel(getString(R.string.prefs_key_sd_cache_root), "Cache Root Path"),
                whatToCheck = 2
            )
        )

        checks.add(BlockSizeSystemCheck(this, CheckLabel(getString(R.string.block_size_check))).apply {
            expectedBytes = -1L
        })
        // Both location checks take the application context rather than the activity and differ
        // only in label and the third argument.
        checks.add(LocationSystemCheck(applicationContext, CheckLabel(getString(R.string.location), "Location Access"), 1).apply { needsPermission = true })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checks.add(LocationSystemCheck(applicationContext, CheckLabel(getString(R.string.background_location_access)), 0).apply { needsPermission = true })
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checks.add(PostNotificationsSystemCheck(this))
        }

        checks.add(
            SimpleSystemCheck(
                context = this,
                label = CheckLabel(getString(R.string.battery_optimization), "Checking battery optimization"),
                whatToCheck = 1,
            )
        )
        checks.add(
            SimpleSystemCheck(
                context = this,
                label = CheckLabel(getString(R.string.projection_registry)),
                whatToCheck = 5,
            )
        )

        InitializerFactory.get(applicationContext)
        checks.add(IABSystemCheck5(application.applicationContext))

        // With no active network the capabilities are null, so hasInternetConnection becomes
        // false; otherwise it depends only on whether any of the five listed transports is
        // present.
        val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connManager.getNetworkCapabilities(connManager.activeNetwork)
        val hasInternetConnection = networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
                )
        // When offline, these two checks are left out entirely, so the grid shows two fewer items
        // instead of two failures.
        if (hasInternetConnection) {
            checks.add(SimpleSystemCheck(this, CheckLabel(getString(R.string.miberen_server_connection), "Geoweb connection"), whatToCheck = 0))
            checks.add(SimpleSystemCheck(this, CheckLabel(getString(R.string.system_time), "System Time"), "Checking system date / time ...", whatToCheck = 6))
        }

        checks.add(SimpleSystemCheck(this, CheckLabel(getString(R.string.offline_search)), whatToCheck = 3))

        systemChecksArray = checks.toTypedArray()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.gridview_with_progress)

        rootView = findViewById(R.id.root)
        if (ViewDebugger.enabled) {
            ViewDebugger.debug(rootView)
            AppDebugTools.attach(this)
        }

        viewFlipper = findViewById(R.id.viewflipper)
        // Child 1 stays visible until onResume switches the flipper to child 0.
        viewFlipper.displayedChild = 1

        gridView = findViewById(android.R.id.list)
        gridView.emptyView = findViewById(R.id.empty)

        // Must run before onResume, which reads the lateinit array without rebuilding it.
        initSystemChecks()

        gridView.onItemClickListener = ItemClickListener(this, 3)

        val anim = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        // Each grid cell's fade-in is delayed by 0.2 of the animation duration per column and per
        // row.
        val controller = GridLayoutAnimationController(anim, 0.2f, 0.2f)
        gridView.layoutAnimation = controller
    }

    /**
     * The ids 1 to 4 given here are the values matched in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 1, 0, R.string.location_provider_diagnostics)
        // Refresh, report and storage speed test are handled below and enabled in onPrepareOptionsMenu.
        menu.add(0, 2, 0, R.string.refresh)
        menu.add(0, 3, 0, R.string.system_check_report)
        menu.add(0, 4, 0, R.string.storage_speed_test)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                val intent = Intent(this, ALocationProviderDiagnosticsActivity::class.java)
                startActivity(intent)
                return true
            }

            // Refresh builds fresh check objects, so results from the previous run are not carried
            // over, then rebinds the grid to them.
            2 -> {
                initSystemChecks()

                gridView.adapter = SystemCheckAdapter(baseContext, layoutInflater, systemChecksArray)

                // The coroutine gets its own array holding the same check objects, so a later
                // rebuild of systemChecksArray does not change the list it walks.
                val checks = systemChecksArray.copyOf()

                val target = AppGlobals.getCacheRoot(this)
                // launch returns at once, so the menu handler finishes while the checks run on the
                // main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    runSystemChecks(this@SystemCheckActivity, checks, target)
                }
                return true
            }

            3 -> {
                // The report is a header, the current date and time, the device name with its SDK
                // level, and then one block per check.
                val reportBuilder = ReportBuilder(16)
                reportBuilder.addRow(1, getString(R.string.system_check) + " Report")
                val df: DateFormat = DateFormats.dateTime
                reportBuilder.addLine(DateFormats.formatDateTime(System.currentTimeMillis()))
                reportBuilder.addLine(Build.DEVICE + " (" + Build.VERSION.SDK_INT + ")")
                reportBuilder.addLine("")
                // Walks the grid's adapter rather than systemChecksArray, so the report matches
                // whatever list was last bound, which onResume or refresh guarantees is set.
                val count = gridView.adapter.count
                for (pos in 0 until count) {
                    val check = gridView.adapter.getItem(pos) as SystemCheck
                    reportBuilder.addRow(2, check.name.text + " : " + check.summary)
                    // A non-null label wins over describe(); for example, a failed map layer test
                    // reports its label such as "2 layers can not be created".
                    val resultText = check.label?.text ?: check.describe(applicationContext)
                    reportBuilder.addLine(resultText)
                    reportBuilder.addLine("")
                }

                val txtReport = reportBuilder.builder.toString()

                // ActionDialogFragment reads the title and the report text from the "title" and
                // "msg" arguments.
                val f = ActionDialogFragment()
                val args = Bundle()
                args.putString("title", "MD Report")
                args.putString("msg", txtReport)
                f.arguments = args

                DialogShowHelper.show(this, f, "dialog")

                return true
            }

            4 -> {
                val fsTestI = Intent(this, SDCardSpeedTestFragmentActivity::class.java)
                // The speed test receives the cache root as a file Uri under the "pUri" extra.
                fsTestI.putExtra("pUri", Uri.fromFile(AppGlobals.getCacheRoot(baseContext)))
                startActivity(fsTestI)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // findItem can return null if the menu lacks id 2, and the safe call then skips it;
        // returning true keeps the menu shown.
        val mi = menu.findItem(2)
        mi?.isEnabled = !checksRunning
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            47156 -> {
                // Only the first grant result is inspected, and only a denial is forwarded to
                // LocationPermissionHelper.
                if (grantResults.isEmpty()) return // If request is cancelled, the result arrays are empty.

                val grantResult = grantResults.first()

                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    LocationPermissionHelper.onPermissionDenied(applicationContext)
                }
            }
        }
    }

    /**
     * Runs the checks again on every resume, for example after the user returns from a permission
     * prompt or the settings screen, reusing the existing check objects.
     */
    override fun onResume() {
        super.onResume()

        gridView.adapter = SystemCheckAdapter(baseContext, layoutInflater, systemChecksArray)
        viewFlipper.displayedChild = 0

        val checks = systemChecksArray.copyOf()
        val target = AppGlobals.getCacheRoot(this)
        CoroutineScope(Dispatchers.Main).launch {
            runSystemChecks(this@SystemCheckActivity, checks, target)
        }
    }

    /**
     * Always succeeds and sets the label to the string form of PlatformInfo.current.
     */
    class AndroidVersionsAndPlatformInfoSystemCheck(ctx: Context) : SystemCheck(ctx, CheckLabel("Device Information")) {

        override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult {
            label = CheckLabel(PlatformInfo.current.toString())
            return SystemCheckResult.Ok
        }
    }

    /**
     * Counts the base and overlay layer classes that can be built with a no-argument constructor
     * and lists the classes that fail.
     */
    class MapLayerCreationTest(ctx: Context) : SystemCheck(ctx, CheckLabel(ctx.getString(R.string.maps))) {

        var createdBaseLayers = 0
        var createdOverlays = 0
        val failedLayers = ArrayList<Class<*>>()

        override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult {

            val ctx = f.applicationContext

            try {
                val appSpecs = InitializerFactory.get(ctx)
                // Any exception from reflection or the constructor is caught per class and adds
                // that class to failedLayers, so the loop goes on to the remaining classes.
                appSpecs.getTileCacheClasses().forEach {
                    try {
                        val layer = it.getDeclaredConstructor()?.newInstance() as TiledMapLayer?
                        if (layer == null) {
                            failedLayers.add(it)
                        }
                        createdBaseLayers++
                    } catch (e: Exception) {
                        failedLayers.add(it)
                    }
                }

                // The overlay list may be null, in which case the ?. call skips it and
                // createdOverlays stays unchanged.
                appSpecs.getOverlayClasses()?.forEach {
                    try {
                        val layer = it.getDeclaredConstructor()?.newInstance() as TiledMapLayer?
                        if (layer == null) {
                            failedLayers.add(it)
                        }
                        createdOverlays++
                    } catch (e: Exception) {
                        failedLayers.add(it)
                    }
                }

                // A single failed class makes the whole check an Error whose label gives the
                // failure count.
                if (failedLayers.isNotEmpty()) {
                    label = CheckLabel("${failedLayers.size} layers can not be created")
                    return SystemCheckResult.Error
                }

                // The plural form is chosen by createdBaseLayers; for example, 3 base layers and 1
                // overlay give the quantity string for 3, then ", 1" and the overlays text.
                val layersCount = ctx.resources.getQuantityString(R.plurals.layers, createdBaseLayers, createdBaseLayers)
                label = CheckLabel("$layersCount, $createdOverlays ${ctx.getString(R.string.overlays)}")

                return SystemCheckResult.Ok
            } catch (e: Exception) {
                // falls through to the generic error result below
            }
            // Reached only when an exception escapes the per-class try blocks, for example from
            // InitializerFactory.provide.
            label = CheckLabel("Some layers can not be created")

            // Returning Error here keeps an unexpected exception from reaching the caller of
            // runCheck.
            return SystemCheckResult.Error
        }
    }
}
