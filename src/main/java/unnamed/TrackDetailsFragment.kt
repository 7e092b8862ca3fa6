/*
 * Shows one stored track, or one segment of it when a segment index is passed, as text statistics,
 * speed and accuracy charts, an elevation profile and an embedded map preview. onCreateView reads
 * trackId and track.segment from the arguments, binds the views and configures the child map
 * fragment. It then loads the track summary and its point data on the IO dispatcher and fills the
 * views back on the main thread. The elevation profile comes from RouteCache through
 * showElevationProfile; its result switches the view flipper and, through invalidateOptionsMenu,
 * decides whether fetching heights is offered. Menu items and clicks on the name, activity and
 * description rows open dialogs or activities keyed by trackId, and edit results come back through
 * onActivityResult, while a collapsible walk panel toggles marker overlays on the charts and the
 * map.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R
import android.text.TextUtils
import com.miberen.mapapp.EditTrackActivity
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.ScreenTileMapView2
import com.miberen.mapapp.TileMapPreviewFragment
import com.miberen.mapapp.TrackAnimationFullscreenActivity
import com.miberen.mapapp.ui.AxisView
import com.miberen.mapapp.ui.ElevationProfileView
import com.miberen.mapapp.ui.MultiplyButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UnitFormatter2
import java.io.File

/**
 * Show details for a track or track segment. Show a map with the content.
 */
class TrackDetailsFragment : PreviewFragment(), View.OnClickListener, OnSingleTapConfirmedListener {

    /**
     * Outer container of the details, set to GONE while the views are bound and back to VISIBLE
     * just before the load starts.
     */
    lateinit var root: View
    lateinit var mapContainer: View
    lateinit var tvDate: TextView
    lateinit var tvName: TextView
    lateinit var tvActivity: TextView
    lateinit var tvDesc: TextView
    lateinit var tvDuration: TextView
    lateinit var tvDistance: TextView
    lateinit var tvStartTime: TextView
    lateinit var tvMaxSpeed: TextView
    lateinit var tvPointsLabel: TextView
    lateinit var tvPoints: TextView
    lateinit var tvSpeedAvg: TextView
    lateinit var tvAltMinMax: TextView
    lateinit var tvAltGain: TextView
    lateinit var tvAltLoss: TextView
    /**
     * Child 0 is shown while a profile is requested, child 1 once a profile has been set on the
     * chart, and child 2 when none came back or the cached data was deleted.
     */
    lateinit var viewflipperElevProfile: ViewFlipper
    lateinit var axisViewElevation: ElevationProfileView

    var walkPlaying = false

    lateinit var tvDistanceWalk: TextView

    lateinit var tvWalkTime: TextView

    lateinit var btCollapseExpandWalk: ImageButton

    lateinit var btPlayWalk: ImageButton

    /**
     * Its multiply factor is set to 4 when the view is created.
     */
    lateinit var btPlaySpeedMultiply: MultiplyButton

    lateinit var tvAltDataSource: TextView

    lateinit var tvElevationXYScale: TextView

    lateinit var walkContainer: View

    lateinit var seekbarWalk: SeekBar

    /**
     * Flipped by toggleWalkPanel; read at view creation to choose the walk container's initial
     * visibility and copied to the map overlay and the three chart overlays as their visible flag.
     */
    var walkExpanded = false

    /**
     * Must be set before updateWalkProgress runs, which dereferences it with !!; its startMillis
     * is the zero point of the seek bar.
     */
    var walkStats: WalkTrackState? = null

    var walkSeries: WalkDistanceListener? = null

    /**
     * When set, it supplies the center the map jumps to when the walk panel expands, receives the
     * expanded flag and shows the text built by showWalkStatus.
     */
    var walkMapOverlay: MapPreviewState? = null

    var walkStartTime = 0L

    /**
     * Flipped by the play button only while walkActive is true; set to true when the panel
     * collapses, and in onPause when a walk handler exists.
     */
    var walkPaused = false

    /**
     * Marker overlays for the speed, elevation and accuracy charts; each may be null, and
     * updateAxisViews and toggleWalkPanel skip a null one.
     */
    var speedAxisData: ElevationMarkerOverlay? = null

    var elevationAxisData: ElevationMarkerOverlay? = null

    var accAxisData: ElevationMarkerOverlay? = null

    lateinit var axisViewSpeed: AxisView

    lateinit var axisViewAcc: AxisView

    /**
     * Point data of the track or segment, loaded in onCreateView; showStatistics and the map read
     * it, and collapsing the walk panel redraws it, so those paths need it to be non-null.
     */
    var walkLayer: TrackSegment? = null

    //the track
    var trackInfo: Track4? = null

    //track-info used to render elevation-profile
    var elevationProfileData: TrackInfo? = null

    //the fragment to compose
    lateinit var mapFrag: TileMapPreviewFragment

    var emptyView: View? = null

    //this is the id set by the caller through the bundle or the id of the track from the db used internally
    var trackId = -1L
    /**
     * -1 means the whole track; any other value selects one segment, which hides the editable
     * name, activity and description rows and changes how the map, the fullscreen view and the
     * elevation cache address the data.
     */
    var trackSegment = -1

    /**
     * Passed to the unit formatters for altitude, speed and accuracy text; showStatistics passes
     * null instead.
     */
    val unitSettings = DistanceValue(null, null)

    /**
     * Last profile returned to showElevationProfile, or null; it decides whether fetching is
     * offered again and is the source of the CSV export.
     */
    var elevationData: ElevationData? = null
    /**
     * While false, the play button stays selected and clicks do not change walkPaused.
     */
    var walkActive = false
    /**
     * onPause removes its messages with what 0 and then drops the reference.
     */
    var walkHandler: Handler? = null

    /**
     * Created in onCreate and used for the date and start-time text, so it exists before the load
     * coroutine fills those views.
     */
    lateinit var dbHelper: DateFormats

    /**
     * One shared sample passed to updateAxisViews from the speed chart's touch listener.
     */
    val currentSample = ElevationStats()

    /**
     * Maps each clickable parent row to the request code onClick uses; filled by setClickRequest.
     */
    val viewToRequestCode = HashMap<View, Int>()

    /**
     * All five items share one group id, so onPrepareOptionsMenu can hide them together until a
     * track is loaded.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(MENU_GROUPID_TRACK_DETAILS, MENU_EXPORT, 0, R.string.export)
        menu.add(MENU_GROUPID_TRACK_DETAILS, MENU_SHARE, 0, R.string.share)
        menu.add(MENU_GROUPID_TRACK_DETAILS, MENU_SHOW, 0, R.string.show_on_map)
        menu.add(MENU_GROUPID_TRACK_DETAILS, MENU_FETCH_HEIGHS, 0, R.string.fetch_height_data)
        menu.add(MENU_GROUPID_TRACK_DETAILS, MENU_DELETE, 0, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The group stays hidden until the load coroutine sets trackInfo and calls
        // invalidateOptionsMenu.
        menu.setGroupVisible(MENU_GROUPID_TRACK_DETAILS, trackInfo != null)

        // Enabled only for a loaded track that is not locked; with no track loaded the item is
        // disabled.
        menu.findItem(MENU_OPEN_IN_GOOGLE_EARTH)?.let { item ->
            item.isEnabled = trackInfo?.let {
                return@let !it.locked
            } ?: false
        }

        // Fetching heights needs a known track id, an active network with one of the listed
        // transports, and either no elevation data yet or data whose source is not 2.
        menu.findItem(MENU_FETCH_HEIGHS)?.let { item ->
            var enable = false
            if (trackId != -1L) {
                val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val nw = cm.activeNetwork
                val actNw = cm.getNetworkCapabilities(nw)
                // With no capabilities for the active network, enable stays false and the item is
                // disabled.
                if (actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || actNw.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN))
                ) {
                    val data = elevationData
                    if (data == null || data.source != 2) {
                        enable = true
                    }
                }
            }

            item.isEnabled = enable
        }
    }

    /**
     * Handled ids return true at the end; any other id is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_COMPOSE_MAP -> openFullscreenMap()
            MENU_SHOW -> openTrackDetails()
            // Reloads the track off the main thread, then refreshes the menu so its visibility and
            // enabled states follow the new trackInfo.
            11 -> CoroutineScope(Dispatchers.Main).launch {
                // reload the track details
                val track = withContext(Dispatchers.IO) {
                    TrackRepositoryProvider.getInstance(requireContext()).getTrackById(trackId)
                }
                trackInfo = track
                activity?.invalidateOptionsMenu()
            }

            // Share and export open the same ExportDialog with item type 2 and this track id;
            // export adds export_only and is shown through the activity rather than this fragment.
            MENU_SHARE -> {
                ExportDialog().apply {
                    arguments = Bundle().apply {
                        putInt("dbItemType", 2)
                        putLongArray("dbItemIDs", longArrayOf(this@TrackDetailsFragment.trackId))
                    }
                }.also {
                    DialogShowHelper.showDialogFragment(this, it)
                }
            }

            MENU_EXPORT -> {
                ExportDialog().apply {
                    arguments = Bundle().apply {
                        putBoolean("export_only", true)
                        putInt("dbItemType", 2)
                        putLongArray("dbItemIDs", longArrayOf(this@TrackDetailsFragment.trackId))
                    }
                }.also {
                    DialogShowHelper.showDialog(activity, it, "dialog")
                }
            }

            // Opens the editor for the whole track, passing only the track id.
            MENU_EDIT -> {
                val intent = Intent(activity, EditTrackActivity::class.java).apply {
                    putExtra("trackId", trackId)
                }
                startActivity(intent)
            }

            // Only opens a confirmation dialog carrying this action id; the deletion itself does
            // not happen here.
            MENU_DELETE -> {
                ActionDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("title", this@TrackDetailsFragment.getString(R.string.delete))
                        putString("msg", this@TrackDetailsFragment.getString(R.string.dlg_delete_confirm_msg))
                        putString("bt.pos.txt", this@TrackDetailsFragment.getString(R.string.delete))
                        putInt("action", MENU_DELETE)
                    }
                }.also {
                    DialogShowHelper.showDialogFragment(this, it)
                }
            }

            // If the viewer package named below is installed, the track is exported to a file and
            // opened with a VIEW intent restricted to that package; otherwise an install dialog is
            // shown. Any exception in this branch is swallowed.
            MENU_OPEN_IN_GOOGLE_EARTH -> {
                try {
                    val ctx = requireContext()
                    val pkgName = "com.google.earth"
                    // getPackageInfo throws NameNotFoundException when the package is missing,
                    // which maps to false.
                    val installed = try {
                        ctx.packageManager.getPackageInfo(pkgName, 0) != null
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (installed) {
                        // The activity and track id are read once here, so the launched coroutine
                        // uses these values and not later fragment state.
                        val act = requireActivity()
                        val id = trackId
                        TrackRepositoryProvider.getInstance(act).let { trackRepo ->
                            CoroutineScope(Dispatchers.Main).launch {
                                val res = trackRepo.getTrackExportFileInfo(act, id)
                                // A null export result, or one without a uri, does nothing.
                                res?.let { details ->
                                    details.uri?.let { uri ->
                                        val intent = Intent("android.intent.action.VIEW").apply {
                                            setDataAndType(uri, details.mimetype)
                                            setPackage(pkgName)
                                        }
                                        act.startActivity(intent)
                                    }
                                }
                            }
                        }
                    } else {
                        GooglePlayInstallDialog().show(childFragmentManager, GooglePlayInstallDialog::class.java.name)
                    }
                } catch (e: Exception) {
                    // ignored
                }

            }

            // showElevationProfile defaults fetch to true, so this asks the elevation service
            // rather than only reading stored data.
            MENU_FETCH_HEIGHS ->
                showElevationProfile()

            MENU_SHOW_ELEVATION_PROFILE_DATA -> {
                //print alt data
                val dataDir = AppGlobals.getAppDataDir(requireContext(), "tracks")
                val data = elevationData!!
                val mediaFile = File(dataDir, "elevation.csv")
                mediaFile.printWriter().use { writer ->
                    writer.write("Distance;Altitude\n")
                    data.points?.let { points ->
                        for (point in points) {
                            writer.println("${point.distance};${point.altitude}")
                        }
                    }
                }

                FileShareDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable("furi", Uri.fromFile(mediaFile))
                    }
                }.also {
                    DialogShowHelper.showDialog(activity, it, "dialog")
                }
            }

            // For a whole track every cached entry of the track id is deleted; for a segment only
            // the entry found by getEntryId(1, segment, trackId), and -1 from that lookup means
            // nothing is deleted. On success the flipper switches to the no-data child.
            MENU_DELETE_ELEVATION_PROFILE_DATA -> {
                val ctx = requireContext()
                val cache = RouteCache.getInstance(ctx)
                val deleted = if (trackSegment == -1) cache.deleteByTrackId(trackId) else {
                    val rid = cache.getEntryId(1, trackSegment, trackId)
                    if (rid != -1L) cache.deleteById(rid) else false
                }
                if (deleted) {
                    Toast.makeText(context, "Elevation data deleted", Toast.LENGTH_SHORT).show()
                    viewflipperElevProfile.displayedChild = 2
                } else {
                    Toast.makeText(context, "Nothing to delete", Toast.LENGTH_SHORT).show()
                }
            }

            24 -> {
                val trackRepo = TrackRepositoryProvider.getInstance(requireContext())
                if (trackRepo.queryTracks("track_id =?", arrayOf(trackId.toString()), null) != null) {
                    InitializerFactory[requireContext()]
                }
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    /**
     * Only RESULT_OK results for the three edit request codes are handled; the name is replaced
     * only when present, while an absent or blank description or activity fades its row out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUESTCODE_EDIT_NAME, REQUESTCODE_EDIT_ACTIVITY, REQUESTCODE_EDIT_DESC -> {
                    data?.getStringExtra("name")?.let {
                        tvName.text = it
                    }
                    val desc = data?.getStringExtra("desc")
                    setTextWithFade(tvDesc, desc)
                    setTextWithFade(tvActivity, data?.getStringExtra("activity"))
                }
            }
        }
    }

    override fun onClick(view: View) {
        // Views not registered through setClickRequest fall back to the activity request code.
        val requestCode = viewToRequestCode[view] ?: REQUESTCODE_EDIT_ACTIVITY
        //callback from track name, desc or track activities edit
        val choiceDialog = ChoiceDialog()
        val args = Bundle()
        args.putLong("track_id", this.trackId)
        // fcsd is 1 for the description, 2 for the activity and 0 otherwise; a click on the name
        // row gives request code 1601 and fcsd 0, and the result returns to onActivityResult
        // through the target fragment.
        args.putInt("fcsd", when (requestCode) {
            REQUESTCODE_EDIT_DESC -> 1
            REQUESTCODE_EDIT_ACTIVITY -> 2
            else -> 0
        })
        choiceDialog.arguments = args
        choiceDialog.setTargetFragment(this, requestCode)
        DialogShowHelper.showDialogFragment(this, choiceDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the menu callbacks to run; the date helper is created here because the load
        // coroutine started in onCreateView uses it.
        setHasOptionsMenu(true)
        dbHelper = DateFormats(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.frag_track_details, container, false)
        // Extract parameters
        arguments?.let { b ->
            if (b.containsKey("trackId"))
                trackId = b.getLong("trackId")
            if (b.containsKey("track.segment"))
                trackSegment = b.getInt("track.segment")
        }
        root = v.findViewById(R.id.root)!!
        mapContainer = v.findViewById(R.id.map_container)!!
        tvName = v.findViewById(R.id.title)!!
        if (trackSegment != -1) {
            hideParentGroup(tvName)
        } else {
            setClickRequest(tvName, REQUESTCODE_EDIT_NAME)
        }
        tvDate = v.findViewById(R.id.date)!!
        tvActivity = v.findViewById(R.id.activity)!!
        if (trackSegment != -1) {
            hideParentGroup(tvActivity)
        } else {
            setClickRequest(tvActivity, REQUESTCODE_EDIT_ACTIVITY)
        }
        tvDesc = v.findViewById(R.id.desc)!!
        if (trackSegment != -1) {
            hideParentGroup(tvDesc)
        } else {
            setClickRequest(tvDesc, REQUESTCODE_EDIT_DESC)
        }
        tvDuration = v.findViewById(R.id.track_duration)!!
        tvDistance = v.findViewById(R.id.track_distance)!!
        tvStartTime = v.findViewById(R.id.track_start_time)!!
        tvMaxSpeed = v.findViewById(R.id.track_max_speed)!!
        tvSpeedAvg = v.findViewById(R.id.track_speed_avg)!!
        tvAltMinMax = v.findViewById(R.id.track_alt_min_max)!!
        tvAltGain = v.findViewById(R.id.track_alt_gain)!!
        tvAltLoss = v.findViewById(R.id.track_alt_loss)!!

        tvPointsLabel = v.findViewById(R.id.track_points_label)!!
        tvPoints = v.findViewById(R.id.track_points)!!
        viewflipperElevProfile = v.findViewById(R.id.viewflipper_elev_profile)!!
        axisViewElevation = v.findViewById(R.id.elev_profile)!!
        // Starts on child 1 until showElevationProfile switches to the loading child.
        viewflipperElevProfile.displayedChild = 1
        tvAltDataSource = v.findViewById(R.id.tv_datasource)!!

        tvElevationXYScale = v.findViewById(R.id.tv_xy_scale)!!

        v.findViewById<Button>(R.id.bt_fetch_elev_profile)!!.setOnClickListener {
            showElevationProfile()
        }
        axisViewSpeed = v.findViewById(R.id.axisview_speed)!!
        // Touching the speed chart moves the markers on all three charts to the touched x, using
        // the shared currentSample.
        axisViewSpeed.setAxisViewTouchListener { xValue ->
            updateAxisViews(xValue, currentSample)
        }
        axisViewAcc = v.findViewById(R.id.axisview_acc)!!

        val ctx = requireContext()
        // get the map-fragment
        mapFrag = childFragmentManager.findFragmentById(R.id.map) as TileMapPreviewFragment
        // createInitialConfig may return null, in which case initMap is not called and the map
        // keeps its default setup.
        TileMapPreviewFragment.createInitialConfig(ctx, 0.0, 0.0, 0)?.let { config ->
            config.zoomControlsEnabled = false
            config.showOverlays = true
            config.showAttribution = true
            config.centerOnContent = true
            mapFrag.initMap(ctx, config)
        }
        mapFrag.setShowLayerToggle(resources.getBoolean(R.bool.showLayerToggleInDetails))
        // Single taps on the preview map go to onSingleTapConfirmed, which opens the track on the
        // main map.
        mapFrag.singleTapListener = this

        root.visibility = View.GONE

        // For rendering empty-view or track-data
        emptyView = v.findViewById(R.id.empty)!!

        tvDistanceWalk = v.findViewById(R.id.tv_distance_walk)!!
        tvWalkTime = v.findViewById(R.id.tv_walk_time)!!

        btCollapseExpandWalk = v.findViewById(R.id.bt_expand_collapse_walk)!!
        btCollapseExpandWalk.visibility = View.GONE
        btCollapseExpandWalk.setOnClickListener {
            toggleWalkPanel()
        }
        btPlayWalk = v.findViewById(R.id.bt_play_walk)!!
        // updatePlayButton later keeps it selected while no walk is active or the walk is paused.
        btPlayWalk.isSelected = true // Pause icon
        // A click flips walkPaused only while a walk is active; the button state is refreshed
        // either way.
        btPlayWalk.setOnClickListener {
            if (walkActive) {
                walkPaused = !walkPaused
            }
            updatePlayButton()
        }

        btPlaySpeedMultiply = v.findViewById(R.id.bt_play_speed_multiply)!!
        btPlaySpeedMultiply.setMultiplyFactor(4)

        v.findViewById<ImageButton>(R.id.bt_fullscreen)!!.setOnClickListener {
            openFullscreenMap()
        }

        walkContainer = v.findViewById(R.id.container_expand_collapse_walk)!!
        // Reads walkExpanded, so a view recreated for the same fragment instance keeps the panel
        // state it had.
        walkContainer.visibility = if (walkExpanded) View.VISIBLE else View.GONE

        seekbarWalk = v.findViewById(R.id.seekbar_walk)!!
        seekbarWalk.setOnSeekBarChangeListener(SeekBarProgressListener(this, 2))

        // The id is copied to a local so the coroutine loads the id that was current at this
        // point.
        val id = trackId
        root.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        // If the fragment is no longer added, the view is returned without starting a load.
        if (!isAdded) return v
        val loaderCtx = requireContext()
        val trackRepo = TrackRepositoryProvider.getInstance(loaderCtx)
        // Two IO calls run one after the other: the summary (whole track or segment info) and the
        // full point data. Views are filled only if a summary came back and the fragment is still
        // added, and then the point data must be non-null.
        CoroutineScope(Dispatchers.Main).launch {
            // load the track, or its segment, off the main thread
            val track = withContext(Dispatchers.IO) {
                if (trackSegment == -1) {
                    trackRepo.getTrackById(id)
                } else {
                    trackRepo.getTrackSegmentInfo(id, trackSegment)
                }
            }
            walkLayer = withContext(Dispatchers.IO) { trackRepo.getTrack(id, trackSegment) }
            if (track != null && isAdded) {
                trackInfo = track
                tvName.text = track.name
                tvDate.text = dbHelper.getDateTime(track.time)
                tvActivity.text = track.activity
                tvDesc.text = track.description
                // Statistics, map and profile all use the freshly loaded data; the profile request
                // passes false, so the elevation service is not asked on open.
                showStatistics(track, walkLayer!!)
                mapFrag.showTrack(walkLayer!!, true, -1L, -1) { }
                showElevationProfile(false)
                // Shows the menu group now that trackInfo is set.
                activity?.invalidateOptionsMenu()
            }
        }

        return v
    }

    /**
     * Shows the track, or the track segment, on the map.
     */
    fun openTrackDetails() {
        // A whole track goes through TrackViewer; a segment is sent to the app's map activity as a
        // single-top VIEW intent with the track id and segment index. Nothing happens while
        // detached.
        activity?.let { act ->
            if (this.trackSegment == -1) {
                TrackViewer.showTracks(act, longArrayOf(this.trackId), true)
                return
            }
            Intent(act, InitializerFactory[act].getMapActivityClass()).apply {
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("com.miberen.view.what", "com.miberen.view.track_segment")
                putExtra("trackId", trackId)
                putExtra("track.segment", trackSegment)
                act.startActivity(this)
            }
        }
    }

    fun openFullscreenMap() {
        // Passes the current tile layer (its id, and its uuid when present), the map center and
        // the zoom so the fullscreen animation starts from the same view; item_type is 1 for a
        // whole track and 2 for a segment, which also adds the segment index.
        val intent = Intent(activity, TrackAnimationFullscreenActivity::class.java).apply {
            val mapView = mapFrag.getMapView()
            mapView.tiledMapLayer?.let {
                putExtra("layer_id", it.id)
                it.getUuid()?.let { uuid ->
                    putExtra("layer_uuid", uuid)
                }
            }
            putExtra("map_center", ScreenTileMapView2.getMapCenter(mapView))
            putExtra("zoom", mapView.zoomLevel)
            if (trackSegment == -1) {
                putExtra("item_type", 1)
            } else {
                putExtra("item_type", 2)
                putExtra("segment", trackSegment)
            }
            putExtra("item_id", trackId)
            putExtra("autostart", true)
        }
        startActivity(intent)
    }

    fun setClickRequest(tv: TextView, requestCode: Int) {
        // The row that contains the text view becomes clickable, not the text view; the row's tag
        // holds the text view and its request code is stored for onClick.
        val parent: View = tv.parent as View
        parent.tag = tv
        parent.setOnClickListener(this)
        viewToRequestCode[parent] = requestCode
    }

    /** Opening shows the stored or recorded profile; [fetch] asks the elevation service. */
    fun showElevationProfile(fetch: Boolean = true) {
        // Without a track id nothing happens. The callback may arrive after the fragment is
        // detached and then does nothing; otherwise it stores the profile, fills the chart and the
        // stats or switches to the no-data child, and refreshes the menu because the fetch item
        // depends on elevationData.
        if (trackId == -1L) return

        viewflipperElevProfile.displayedChild = 0
        val ctx = requireContext()
        val cache = RouteCache.getInstance(ctx)
        cache.getElevationProfile(trackId, trackSegment, fetch) { profile ->
            if (!isAdded) return@getElevationProfile
            elevationData = profile
            if (profile != null) {
                axisViewElevation.setElevationData(profile, null)
                updateElevationStats(profile)
                viewflipperElevProfile.displayedChild = 1
            } else {
                viewflipperElevProfile.displayedChild = 2
            }
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Any confirmed single tap on the preview map opens the track on the main map.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        openTrackDetails()
        return true
    }

    override fun onPause() {
        // Only when a walk handler exists: its pending messages with what 0 are removed, the walk
        // is marked paused and the reference is dropped.
        walkHandler?.let {
            it.removeMessages(0)
            walkPaused = true
            walkHandler = null
        }

        super.onPause()
    }

    fun toggleWalkPanel() {
        // Collapsing pauses the walk, fades the panel out and redraws the whole track on the map;
        // expanding fades it in, raises the map's max zoom to the tile layer's and recenters on
        // the walk overlay. Afterwards the expanded flag goes to the map overlay and to all chart
        // markers, which are visible only while expanded.
        walkExpanded = !walkExpanded

        updatePlayButton()

        btCollapseExpandWalk.isSelected = walkExpanded

        if (!walkExpanded) {
            walkPaused = true

            activity?.let { safeActivity ->
                walkContainer.let {
                    // Already gone means nothing to animate; not on screen means hide at once; the
                    // inFadeOut tag means a fade-out is already running, so a second one is not
                    // started.
                    if (it.visibility == View.GONE) return@let
                    if (!it.isShown) {
                        it.visibility = View.GONE
                        return@let
                    }
                    if (it.tag?.equals("inFadeOut") == true) return@let

                    // The tag marks the running fade-out; FadeOutListener is given the view and
                    // the value 1 for the end of the animation.
                    it.tag = "inFadeOut"
                    val anim = AnimationUtils.loadAnimation(safeActivity, R.anim.fade_out)
                    anim.setAnimationListener(FadeOutListener(it, 1))
                    it.startAnimation(anim)
                }
            }

            // Needs walkLayer to be loaded; it is dereferenced with !!.
            mapFrag.showTrack(walkLayer!!, true, -1L, -1) { }
        } else {
            activity?.let { safeActivity ->
                walkContainer.let {
                    if (it.visibility != View.VISIBLE) {
                        it.startAnimation(AnimationUtils.loadAnimation(safeActivity, R.anim.fade_in))
                        it.visibility = View.VISIBLE
                    }
                }
            }
            val mapView = mapFrag.getMapView()
            mapView.tiledMapLayer?.let { layer ->
                mapView.setMaxZoomLevel(layer.getMaxZoom())
            }

            walkMapOverlay?.let {
                mapView.setMapCenter(it.center)
            }
        }

        walkMapOverlay?.let {
            it.expanded = walkExpanded
        }

        // Redraws the map so the changed overlay state shows.
        mapFrag.getMapView().postInvalidate()

        val visible = walkExpanded

        speedAxisData?.let {
            it.visible = visible
            axisViewSpeed.invalidate()
        }

        elevationAxisData?.let {
            it.visible = visible
            axisViewElevation.invalidate()
        }

        accAxisData?.let {
            it.visible = visible
            axisViewAcc.invalidate()
        }
    }

    /** Totals of the track, and speed and accuracy over distance. */
    fun showStatistics(track: Track4, loaded: TrackSegment) {
        // Totals come from the track summary, while the max speed and both charts come from
        // samples built from all points of all segments of the loaded data.
        val ctx = requireContext()
        val samples = ElevationData.toSamples(loaded.segments.flatMap { it.points })
        tvStartTime.text = dbHelper.formatTime(track.time)
        tvDuration.text = UnitFormatter2.durationText(track.duration)
        tvDistance.text = UnitFormatter2.formatDistanceAuto(track.distance, false, null).format(ctx, DistanceUnit.NORMAL)
        tvPoints.text = track.points.toString()
        // Distance divided by duration in seconds, with duration given in milliseconds: 12000 over
        // 3600000 ms gives 12000 / 3600.0 = 3.33 per second. A zero or negative duration gives 0
        // instead of a division.
        val avg = if (track.duration > 0) track.distance / (track.duration / 1000.0) else 0.0
        tvSpeedAvg.text = UnitFormatter2.formatSpeed(avg, false, false, null).format(ctx, DistanceUnit.NORMAL)
        // An empty sample list gives a max speed of 0.
        tvMaxSpeed.text = UnitFormatter2.formatSpeed(samples.maxOfOrNull { it.speed } ?: 0.0, false, false, null).format(ctx, DistanceUnit.NORMAL)
        // Both charts use the sample distances as x; speed is converted with convertSpeed,
        // accuracy is plotted as it is.
        val x = FloatArray(samples.size) { samples[it].distance.toFloat() }
        axisViewSpeed.setValues(x, FloatArray(samples.size) { UnitFormatter2.convertSpeed(samples[it].speed).toFloat() })
        axisViewAcc.setValues(x, FloatArray(samples.size) { samples[it].accuracy })
    }

    fun updateElevationStats(data: ElevationData) {
        // With data, min / max, gain after an up arrow and loss after a down arrow are formatted
        // in meters or feet per unitSettings, and the source label and scale string are shown;
        // without a context those texts are skipped. Without data the min/max text is set to the
        // null value and the three altitude rows are hidden.
        if (data.hasData) {
            context?.let { ctx ->
                tvAltMinMax.text = TextUtils.concat(
                    UnitFormatter2.formatMetersOrFeet(data.minAltitude, unitSettings).format(ctx, DistanceUnit.NORMAL),
                    " / ",
                    UnitFormatter2.formatMetersOrFeet(data.maxAltitude, unitSettings).format(ctx, DistanceUnit.NORMAL)
                )

                tvAltGain.text = TextUtils.concat("↗", UnitFormatter2.formatMetersOrFeet(data.elevationGain, unitSettings).format(ctx, DistanceUnit.NORMAL))

                tvAltLoss.text = TextUtils.concat("↘", UnitFormatter2.formatMetersOrFeet(data.elevationLoss, unitSettings).format(ctx, DistanceUnit.NORMAL))

                tvAltDataSource.text = data.getSourceLabel(ctx)
                tvAltDataSource.visibility = View.VISIBLE

                // showElevationProfile calls setElevationData before this method, so the scale
                // string belongs to the new profile.
                tvElevationXYScale.text = axisViewElevation.xyScaleString
            }
        } else {
            tvAltMinMax.setText(R.string.null_value)
            hideParentGroup(tvAltMinMax)
            hideParentGroup(tvAltGain)
            hideParentGroup(tvAltLoss)
        }
    }

    fun showWalkStatus(sample: ElevationStats, title: String) {
        // Builds the title with the speed in parentheses and, if the sample has an altitude, a
        // second line with the altitude; nothing is shown without a context or a walk map overlay.
        val ctx = context ?: return
        walkMapOverlay?.let {
            val sb = StringBuilder(title)
            sb.append(" (")
            sb.append(UnitFormatter2.formatSpeed(sample.speed, false, false, unitSettings).format(ctx, DistanceUnit.NORMAL))
            sb.append(")")
            if (sample.hasAltitude) {
                sb.append("\n")
                sb.append(getString(R.string.altitude))
                sb.append(": ")
                sb.append(UnitFormatter2.formatMetersOrFeet(sample.altitude, unitSettings).format(ctx, DistanceUnit.NORMAL))
            }
            it.showStatus(sb.toString())
        }
    }

    fun updateAxisViews(x: Float, sample: ElevationStats) {
        // Each existing chart overlay gets a marker at x with the sample's value and formatted
        // label, and only that chart is redrawn.
        val ctx = context ?: return

        speedAxisData?.let {
            val speed = sample.speed.toFloat()
            it.setMarker(x, speed, UnitFormatter2.formatSpeed(speed.toDouble(), false, false, unitSettings).format(ctx, DistanceUnit.NORMAL))
            axisViewSpeed.invalidate()
        }

        elevationAxisData?.let {
            val alt = sample.altitude
            it.setMarker(x, alt.toFloat(), UnitFormatter2.formatMetersOrFeet(alt, unitSettings).format(ctx, DistanceUnit.NORMAL))
            axisViewElevation.invalidate()
        }

        accAxisData?.let {
            val acc = sample.accuracy
            it.setMarker(x, acc, UnitFormatter2.formatAccuracy(acc, unitSettings).format(ctx, DistanceUnit.NORMAL))
            axisViewAcc.invalidate()
        }
    }

    fun updateWalkProgress(timeMillis: Long) {
        // Progress is whole seconds since the walk start: startMillis 1000 and timeMillis 62500
        // give 61.5, truncated to 61.
        val stats = walkStats!!
        val progress = ((timeMillis - stats.startMillis) / 1000.0).toInt()
        seekbarWalk.progress = progress
    }

    fun updatePlayButton() {
        // Selected when no walk is active or the walk is paused; only a running, unpaused walk
        // deselects it.
        btPlayWalk.isSelected = !walkActive || walkPaused
    }

    fun setTextWithFade(tv: TextView, text: String?) {
        // Non-blank text is set and the parent row fades in if it was not visible. Null or blank
        // text leaves the old text and fades the row out, with the same guards as the walk panel:
        // already gone, not on screen (hide at once) or a fade already running per the inFadeOut
        // tag. Without a context the row's visibility is left as it is.
        val parent: ViewGroup = (tv.parent as ViewGroup)
        if (!text.isNullOrBlank()) {
            tv.text = text
            context?.let { ctx ->
                if (parent.visibility != View.VISIBLE) { // fade in
                    parent.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_in))
                    parent.visibility = View.VISIBLE
                }
            }
        } else {
            context?.let {
                if (parent.visibility != View.GONE) {
                    if (!parent.isShown) {
                        parent.visibility = View.GONE
                        return@let
                    }
                    val tag = parent.tag
                    if (tag != null && tag.equals("inFadeOut")) {
                        return@let
                    }
                    parent.tag = "inFadeOut"
                    val anim = AnimationUtils.loadAnimation(it, R.anim.fade_out)
                    anim.setAnimationListener(FadeOutListener(parent, 1))
                    parent.startAnimation(anim)
                }
            }
        }
    }

    companion object {
        /**
         * Request codes for the edit dialogs; onClick maps them to the fcsd argument and
         * onActivityResult handles all three alike.
         */
        const val REQUESTCODE_EDIT_NAME = 1601
        const val REQUESTCODE_EDIT_DESC = 1602
        const val REQUESTCODE_EDIT_ACTIVITY = 1603

        /**
         * Shared group id that onPrepareOptionsMenu hides or shows as one.
         */
        const val MENU_GROUPID_TRACK_DETAILS = 123

        const val MENU_SHOW = 1
        const val MENU_EDIT = 3
        const val MENU_DELETE = 4
        const val MENU_EXPORT = 5
        const val MENU_SHARE = 6
        const val MENU_OPEN_IN_GOOGLE_EARTH = 9

        const val MENU_COMPOSE_MAP = 23

        /**
         * Also the item whose enabled state onPrepareOptionsMenu ties to the network and to the
         * current elevation source.
         */
        const val MENU_FETCH_HEIGHS = 8

        const val MENU_SHOW_ELEVATION_PROFILE_DATA = 22
        const val MENU_DELETE_ELEVATION_PROFILE_DATA = 21

        /**
         * @param color [Int] color
         * @param width `float` the width of the paint.
         * @return a Paint for stroking.
         */
        fun createStrokePaint(color: Int, width: Float): Paint {
            // Anti-aliased stroke with round joins; the miter limit only matters for miter joins,
            // so it has no effect with this join.
            return Paint().apply {
                this.color = color
                strokeWidth = width
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeMiter = 2f
            }
        }

        /**
         * Adds one extra x-axis label per point distance, skipping the first point; with fewer
         * than two points nothing is added, and labels already in the list are kept.
         */
        fun addExtraLabels(view: AxisView, info: TrackInfo) {
            val points = info.points
            val totalPoints = points.size
            if (totalPoints > 1) {
                for (i in 1 until totalPoints) {
                    val point = points[i]
                    view.xAxisExtraLabels.add(point.distance.toFloat())
                }
            }
        }

        /**
         * Hides the row that contains the text view, not the view itself; a parent that is not a
         * ViewGroup is left alone.
         */
        fun hideParentGroup(tv: TextView) {
            tv.parent?.let {
                if (it is ViewGroup) {
                    it.visibility = View.GONE
                }
            }
        }

        /**
         * Set text or hide parent if text is null or blank.
         *
         * @param tv   The [TextView].
         * @param text The text to set.
         */
        fun setTextOrHide(tv: TextView, text: String?) {
            // Unlike setTextWithFade, hiding is immediate and non-blank text does not make a
            // hidden parent visible again.
            val parent = tv.parent as ViewGroup
            if (text.isNullOrBlank()) {
                parent.visibility = View.GONE
            } else {
                tv.text = text
            }
        }
    }
}
