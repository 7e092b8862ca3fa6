/*
 * Shows one stored route: its name, description, distance, coordinates, elevation profile,
 * travel-time estimates at three user-set speeds, a map preview, and a "walk" mode that moves a
 * marker along the route with a seek bar. onCreate loads the three speeds from the activity's
 * private preferences. onCreateView binds the views, makes the name, description and speed rows
 * clickable, configures the map preview, and starts a load task when the arguments hold exactly
 * one route id. Elevation data arriving in showElevationData fills the profile views and refreshes
 * the time estimates. Clicks open edit or speed dialogs keyed by request codes, and the options
 * menu dispatches export, share, delete and elevation fetching.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R
import com.miberen.mapapp.TileMapPreviewFragment
import com.miberen.mapapp.RouteInstructionsListFragmentActivity
import com.miberen.mapapp.ui.ElevationProfileView
import com.miberen.mapapp.ui.MultiplyButton
import com.miberen.mapapp.InitializerFactory
import unnamed.CoordinateFormatter
import unnamed.DistanceUnit
import unnamed.FadeOutListener
import unnamed.TaggedAdapter
import unnamed.WalkTimerPresenter
import unnamed.ScreenActionCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RouteDetailsFragment : Fragment(), View.OnClickListener, TextEntryResultListener, RouteDetailsListener {

    /**
     * Request codes are keys in viewTagMap and target request codes for dialogs. onClick and
     * onTextEntryResult branch on them, so each value must stay distinct.
     */
    private val REQUEST_CODE_EDIT_NAME = 0
    private val REQUEST_CODE_EDIT_DESC = 1
    private val REQUEST_CODE_SPEED0 = 2
    private val REQUEST_CODE_SPEED1 = 3
    private val REQUEST_CODE_SPEED2 = 4

    /**
     * Item ids passed to Menu.add and matched in onOptionsItemSelected. MI_ID_DELETE_ROUTE is also
     * passed to the confirm dialog as its "action" argument.
     */
    private val MI_ID_START_ROUTE = 1
    private val MI_ID_EXPORT = 2
    private val MI_ID_SHARE = 3
    private val MI_ID_FETCH_ELEVATION = 4
    private val MI_ID_SHOW_DISTANCE = 5
    private val MI_ID_TOGGLE_DESC_VISIBILITY = 6
    private val MI_ID_EXPORT_SHARE_REDUCED_TEXT_GPX = 7
    private val MI_ID_DELETE_ROUTE = 9
    private val MI_SHOW_ROUTE_INSTRUCTIONS_LIST = 10

    lateinit var tvName: TextView
    lateinit var tvDesc: TextView
    lateinit var tvRouteProfile: TextView
    lateinit var tvInstructionsCount: TextView
    lateinit var tvDist: TextView
    lateinit var tvPoints: TextView
    lateinit var tvStartCoord: TextView
    lateinit var tvEndCoord: TextView
    /**
     * Child 0 is shown while elevation data is being fetched and child 1 once showElevationData
     * has filled the profile.
     */
    lateinit var viewflipperElevProfile: ViewFlipper
    lateinit var elevView: ElevationProfileView
    lateinit var tvElevGainLoss: TextView
    lateinit var tvAltMinMax: TextView
    lateinit var tvAltDataSource: TextView

    /**
     * Child 1 shows the route's own estimated duration. updateRouteTimes switches to it only when
     * that duration is positive.
     */
    lateinit var viewswitcherEstimatedTimes: ViewSwitcher
    lateinit var tvRouteTimeEstimated: TextView
    lateinit var tvET0Label: TextView
    lateinit var tvET1Label: TextView
    lateinit var tvET2Label: TextView
    lateinit var tvET0: TextView
    lateinit var tvET1: TextView
    lateinit var tvET2: TextView

    lateinit var rootView: View
    lateinit var elevContainer: View
    lateinit var walkContainer: View
    lateinit var mapContainer: View

    lateinit var btCollapseExpandWalk: ImageButton
    lateinit var btPlayWalk: ImageButton
    lateinit var btPlaySpeedMultiply: MultiplyButton
    lateinit var seekbarWalk: SeekBar
    lateinit var tvDistanceWalk: TextView
    lateinit var tvXyScale: TextView

    /**
     * Maps the clickable parent of each registered TextView to its request code. registerClickTag
     * fills it and onClick reads it. The keys are views of the current layout.
     */
    val viewTagMap = HashMap<View, Int>()
    /**
     * Holds the last data given to showElevationData. prepareWalk prefers its points, and
     * onPrepareOptionsMenu checks its source.
     */
    var elevationData: ElevationData? = null

    var route: Route? = null
    /**
     * prepareWalk falls back to these points when there is no elevation data, and the distance
     * toast sums them.
     */
    var waypoints: ArrayList<*>? = null //Route waypoints
    var elevations: ArrayList<*>? = null
    /**
     * Set from the single id in the "routeIds" argument. The map intent and the instruction list
     * use it, so both work before the route itself is loaded.
     */
    var routeId: Long = 0L
    lateinit var routeMan: RouteDatabase

    var settingsHelper: DateFormats? = null
    var prefsRepo: CoordinateFormatter? = null

    //Speed constants to calculate estimated times (5, 15 and 30 km/h in m/s)
    val speedTimeSum = TimeCalculator(0)
    val speedTmpEst = EstimatedTime()
    /**
     * These defaults work out to 5/3.6 ≈ 1.39, 15/3.6 ≈ 4.17 and 30/3.6 ≈ 8.33
     * m/s.
     */
    var speed0 = (5f / 3.6f).toDouble()
    /**
     * All three speeds are in m/s. updateEstimatedTime picks one by label view, and onClick offers
     * the current value as the dialog suggestion.
     */
    var speed1 = (15f / 3.6f).toDouble()
    var speed2 = (30f / 3.6f).toDouble()
    /**
     * The activity's private preferences captured in onCreate. While this is null, saveSpeed
     * writes nothing.
     */
    var speedPrefs: SharedPreferences? = null

    var routeLoader: RouteLoader? = null
    /**
     * Cancelled in onDestroyView, so the load task started for the view does not outlive it.
     */
    private var loadRouteJob: Job? = null
    lateinit var mapPreviewFrag: TileMapPreviewFragment

    /**
     * Made visible only while the walk panel is expanded. toggleWalkExpanded changes it together
     * with walkMarker.
     */
    var elevMarker: ElevationMarkerOverlay? = null

    /*
     * Walk route helper
     */
    var walkPlayPending = false
    var walkExpanded = false
    var walkStopRequested = false
    var walkPlaying = false
    var walkFrag: WalkTimerPresenter? = null
    var walkSpeedFactor = 0.0
    var walkMarker: WalkMarkerOverlay? = null
    /**
     * Null until prepareWalk runs. toggleWalkExpanded checks for null so the walk is prepared only
     * on the first expansion.
     */
    @JvmField var distanceState: WalkDistanceState? = null
    val walkStats = ElevationStats()

    /**
     * The whole parent row becomes the tap target and keeps the TextView as its tag. The cast
     * throws if the TextView has no parent view.
     */
    fun registerClickTag(tv: TextView, reqCode: Int) {
        val parent = tv.parent as View
        parent.tag = tv
        parent.setOnClickListener(this)
        viewTagMap[parent] = reqCode
    }

    /**
     * Does nothing until a route is loaded. It flips the profile to its fetching child, then
     * launches the fetch task on the main dispatcher. Results come back through the callback,
     * which is built with this fragment.
     */
    fun fetchElevationProfile() {
        val r = this.route ?: return
        viewflipperElevProfile.displayedChild = 0
        val fetcher = ElevationProfileFetcher.getInstance(requireContext())
        val id = r.id
        val callback = ElevationFetchCallback(20, this, fetcher)
        CoroutineScope(Dispatchers.Main).launch(
            block = ElevationFetchTask(fetcher, callback, id, null, 2) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Validates text entered for one of the speed codes. It sets an error on the field and returns
     * false for blank, unparsable, zero or negative input. Otherwise it returns true, including
     * when the value is unchanged or the code is not a speed code.
     */
    fun applySpeedInput(reqCode: Int, editText: EditText, text: String): Boolean {
        if (text.isBlank()) {
            editText.error = getString(R.string.no_data)
            return false
        }
        val parsed: Double
        try {
            parsed = editText.text.toString().toDouble()
            if (parsed <= 0.0) {
                editText.error = getString(R.string.err_out_of_range)
                return false
            }
        } catch (e: NumberFormatException) {
            editText.error = e.localizedMessage
            return false
        }
        // km/h to m/s
        val speed = parsed * 10.0 / 36.0
        // An unchanged speed skips both the relabel and the preference write. A changed one
        // updates only its own row.
        when (reqCode) {
            REQUEST_CODE_SPEED0 -> if (speed != speed0) {
                speed0 = speed
                updateEstimatedTime(tvET0Label, tvET0)
                saveSpeed("speed0", speed)
            }
            REQUEST_CODE_SPEED1 -> if (speed != speed1) {
                speed1 = speed
                updateEstimatedTime(tvET1Label, tvET1)
                saveSpeed("speed1", speed)
            }
            REQUEST_CODE_SPEED2 -> if (speed != speed2) {
                speed2 = speed
                updateEstimatedTime(tvET2Label, tvET2)
                saveSpeed("speed2", speed)
            }
        }
        return true
    }

    /**
     * Returns before touching any view once the fragment has no context. Min/max altitude and
     * gain/loss are each shown as "a / b".
     */
    fun showElevationData(data: ElevationData) {
        val ctx = context ?: return
        this.elevationData = data
        tvAltMinMax.text = "${UnitFormatter2.formatAltitude(data.minAltitude, null)} / ${UnitFormatter2.formatAltitude(data.maxAltitude, null)}"
        tvElevGainLoss.text = "${UnitFormatter2.formatAltitude(data.elevationGain, null)} / ${UnitFormatter2.formatAltitude(data.elevationLoss, null)}"
        elevView.setElevationData(data, TaggedAdapter(this, 19))
        tvAltDataSource.text = data.getSourceLabel(ctx)
        tvAltDataSource.visibility = View.VISIBLE
        viewflipperElevProfile.displayedChild = 1
        ViewUtils.show(elevContainer)
        val r = this.route
        // The walk toggle stays hidden until a loaded route reports walkAvailable.
        btCollapseExpandWalk.visibility = if (r == null || !r.walkAvailable) View.GONE else View.VISIBLE
        // Runs last so the time rows reflect the route as loaded when the profile appears.
        updateRouteTimes(this.route)
    }

    /**
     * No-op without a walk marker. The altitude line is appended only when the point carries an
     * altitude.
     */
    fun updateWalkMarkerLabel(point: ElevationStats, text: String) {
        val marker = this.walkMarker ?: return
        val sb = StringBuilder(text)
        if (point.hasAltitude) {
            sb.append("\n")
            sb.append(getString(R.string.altitude))
            sb.append(": ")
            sb.append(UnitFormatter2.formatAltitude(point.altitude, null))
        }
        marker.setLabel(sb.toString())
    }

    /**
     * Stored as a float, so the double loses precision: 5/3.6 is read back as about 1.3888888.
     * apply() writes asynchronously.
     */
    fun saveSpeed(key: String, speed: Double) {
        speedPrefs?.edit()?.putFloat(key, speed.toFloat())?.apply()
    }

    /**
     * Collapsing requests a stop and hides the container: at once if it is not on screen,
     * otherwise with one fade-out. Expanding fades the container in, prepares the walk on first
     * use, zooms and centres the map on the walk marker. Both paths then set both markers'
     * visibility and redraw the map.
     */
    fun toggleWalkExpanded() {
        walkExpanded = !walkExpanded
        updatePlayButton()
        btCollapseExpandWalk.isSelected = walkExpanded
        if (!walkExpanded) {
            walkStopRequested = true
            val act = activity
            val container = walkContainer
            if (act != null && container.visibility != View.GONE) {
                if (!container.isShown) {
                    container.visibility = View.GONE
                } else {
                    val tag = container.tag
                    // The "inFadeOut" tag keeps a second collapse from restarting a fade that is
                    // already running.
                    if (tag != "inFadeOut") {
                        container.tag = "inFadeOut"
                        val anim = AnimationUtils.loadAnimation(act, R.anim.fade_out)
                        anim.setAnimationListener(FadeOutListener(container, 1))
                        container.startAnimation(anim)
                    }
                }
            }
        } else {
            val act = activity
            val container = walkContainer
            if (act != null && container.visibility != View.VISIBLE) {
                container.startAnimation(AnimationUtils.loadAnimation(act, R.anim.fade_in))
                container.visibility = View.VISIBLE
            }
            // Later expansions reuse the existing walk state and marker.
            if (distanceState == null) prepareWalk()
            val mapView = mapPreviewFrag.getMapView()
            val layer = mapView.tiledMapLayer
            // Zoom level 12 is used when the map has no tiled layer.
            mapView.setZoomLevel(layer?.getDefaultZoomLevel() ?: 12)
            walkMarker?.let {
                mapView.setMapCenter(it.position)
            }
        }
        // Both markers follow walkExpanded, so they show only while the panel is open.
        walkMarker?.visible = walkExpanded
        mapPreviewFrag.invalidateMap()
        elevMarker?.visible = walkExpanded
    }

    /** The walk goes along the route's points by distance; the seek bar counts metres. */
    fun prepareWalk() {
        // The elevation profile's samples carry the altitudes; the route's points may not.
        val points = elevationData?.points ?: waypoints ?: return
        // The state is built from whichever point list was found. The method returns when neither
        // elevation points nor waypoints exist.
        val state = WalkDistanceState(points)
        distanceState = state
        // The length is truncated to whole metres: 12345.8 m gives a seek bar max of 12345.
        seekbarWalk.max = state.length.toInt()
        val marker = WalkMarkerOverlay(requireContext())
        // With no samples, the marker keeps its initial position.
        if (state.samples.isNotEmpty()) marker.position.setFrom(state.samples[0].point)
        walkMarker = marker
        // A new marker is added to the map on every call. toggleWalkExpanded's null check is what
        // keeps this to once.
        mapPreviewFrag.getMapView().addOverlay(null, marker)
    }

    /**
     * x is passed through unchanged. The altitude goes in as a float and as a formatted label.
     * elevView is invalidated so the marker is redrawn.
     */
    fun updateElevationMarker(x: Float, point: ElevationStats) {
        val ctx = context ?: return
        val marker = this.elevMarker ?: return
        val alt = point.altitude
        marker.setMarker(x, alt.toFloat(), UnitFormatter2.formatAltitude(alt, null).format(ctx, DistanceUnit.NORMAL))
        elevView.invalidate()
    }

    /**
     * The speed is chosen by which label view is passed, and any other view gets 1.0. Time in ms
     * is distance / speed × 1000: 10000 m at speed0 (≈1.3889 m/s) gives 7,200,000 ms, which is 2
     * h.
     */
    fun updateEstimatedTime(label: TextView, valueView: TextView) {
        val ctx = context ?: return
        val speed = when (label) {
            tvET0Label -> speed0
            tvET1Label -> speed1
            tvET2Label -> speed2
            else -> 1.0
        }
        // Without a loaded route there is nothing to estimate yet; updateRouteTimes runs on load.
        val r = this.route ?: return
        val dist = r.distance
        val ms = (dist / speed * 1000.0).toLong()
        speedTimeSum.durationMs = ms
        // toDisplayTime is applied unless ms is -1, in which case -1 is stored as is.
        speedTmpEst.displayValue = if (ms != -1L) speedTimeSum.toDisplayTime(ms) else -1L
        speedTmpEst.durationMs = speedTimeSum.durationMs
        speedTmpEst.style = ValueStyle.NORMAL
        speedTmpEst.type = ValueType.SpeedAvg
        // The label shows "ET " followed by the formatted speed of its row.
        label.text = "ET " + UnitFormatter2.formatSpeed(speed, false, false, null).format(ctx, DistanceUnit.NORMAL)
        valueView.text = UnitFormatter2.durationText(speedTmpEst.durationMs)
    }

    /**
     * A positive stored duration is shown on its own and the three speed rows are left as they
     * are. A zero or negative duration recomputes all three rows.
     */
    fun updateRouteTimes(route: Route?) {
        if (route == null) return
        val duration = route.estimatedDuration
        if (duration > 0L) {
            tvRouteTimeEstimated.text = UnitFormatter2.durationText(duration)
            viewswitcherEstimatedTimes.displayedChild = 1
            return
        }
        updateEstimatedTime(tvET0Label, tvET0)
        updateEstimatedTime(tvET1Label, tvET1)
        updateEstimatedTime(tvET2Label, tvET2)
    }

    fun updatePlayButton() {
        // The button is selected whenever the walk is not playing or a stop was requested. For
        // example, playing with no stop pending leaves it unselected.
        btPlayWalk.isSelected = !walkPlaying || walkStopRequested
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // Reached from taps on the map preview, since onCreateView sets this fragment as its
        // tapListener. The target class comes from InitializerFactory.
        val intent = Intent(activity, InitializerFactory.get(requireContext()).getMapActivityClass())
        intent.action = Intent.ACTION_VIEW
            // FLAG_ACTIVITY_SINGLE_TOP reuses the map activity if it is already on top instead of
            // stacking another one.
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("com.miberen.view.what", "com.miberen.view.route")
        // routeId is passed rather than route, so this works before the route has loaded.
        intent.putExtra("routeIds", longArrayOf(routeId))
        startActivity(intent)
        return true
    }

    override fun onTextEntryResult(
        reqCode: Int,
        values: Array<String>,
        extras: Bundle?
    ) {
        // Speed dialogs also report back under their own codes, but only name and description
        // results are acted on here.
        if (reqCode != REQUEST_CODE_EDIT_NAME && reqCode != REQUEST_CODE_EDIT_DESC) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch(
            block = ScreenActionCoroutine(this, values, null, 17) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onClick(v: View) {
        // Views missing from viewTagMap map to -1, which matches no branch, so the click is
        // ignored.
        val what = this.viewTagMap[v] ?: -1
        if (what == REQUEST_CODE_EDIT_NAME || what == REQUEST_CODE_EDIT_DESC) {
            // Editing the name or description needs a loaded route. The description dialog also
            // shows the tags editor.
            val r = this.route ?: return
            val showTagsEditor = what == REQUEST_CODE_EDIT_DESC
            val d = RouteEditDialogFactory.create(requireContext(), r, what, showTagsEditor)
            // The dialog reports back with the same request code. onTextEntryResult acts only on
            // the name and description codes.
            d.setTargetFragment(this, what)
            DialogShowHelper.showDialog(this, d)
        } else if (what == REQUEST_CODE_SPEED0 || what == REQUEST_CODE_SPEED1 || what == REQUEST_CODE_SPEED2) {

            // The else branch covers REQUEST_CODE_SPEED2, because the enclosing condition allows
            // only the three speed codes.
            val initValue = when (what) {
                REQUEST_CODE_SPEED0 -> speed0
                REQUEST_CODE_SPEED1 -> speed1
                else -> speed2
            }
            val dlg = SpeedInputDialog()
            val args = Bundle()
            args.putString("name.hint", getString(R.string.label_speed))
            // The suggestion is the formatted value text without its unit, taken from the current
            // speed in m/s.
            args.putString("name.sug", UnitFormatter2.formatSpeed(initValue, false, false, null).value)
            dlg.arguments = args
            dlg.setTargetFragment(this, what)
            DialogShowHelper.showDialog(this, dlg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val ctx = requireContext()

        settingsHelper = DateFormats(ctx)
        prefsRepo = CoordinateFormatter.create(ctx)
        routeMan = RouteDatabase.getInstance(ctx)
        // Preferences are private to the hosting activity. Without an activity, the speeds keep
        // their defaults and speedPrefs stays null.
        val prefs = activity?.getPreferences(Context.MODE_PRIVATE)
        if (prefs != null) {
            if (prefs.getBoolean("inited", false)) {
                val editor = prefs.edit()
                editor.putFloat("speed0", speed0.toFloat())
                editor.putFloat("speed1", speed1.toFloat())
                editor.putFloat("speed2", speed2.toFloat())
                editor.putBoolean("inited", true)
                editor.apply()
            } else {
                speed0 = prefs.getFloat("speed0", speed0.toFloat()).toDouble()
                speed1 = prefs.getFloat("speed1", speed1.toFloat()).toDouble()
                speed2 = prefs.getFloat("speed2", speed2.toFloat()).toDouble()
            }
        }
        speedPrefs = prefs
    }

    /**
     * Start, export and share go to the action bar when there is room. Fetch elevation and delete
     * go to the overflow. onPrepareOptionsMenu decides whether fetch elevation is visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, MI_ID_START_ROUTE, Menu.NONE, R.string.start_route)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MI_ID_EXPORT, Menu.NONE, R.string.export)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MI_ID_SHARE, Menu.NONE, R.string.share)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MI_ID_FETCH_ELEVATION, Menu.NONE, R.string.fetch_height_data)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        menu.add(Menu.NONE, MI_ID_DELETE_ROUTE, Menu.NONE, R.string.delete)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val v = inflater.inflate(R.layout.frag_route_details, container, false)

        // Each findViewById is followed by !!, so a layout missing any of these ids throws here.
        this.rootView = v.findViewById(R.id.root)!!

        this.tvName = v.findViewById(R.id.tv_name)!!
        this.registerClickTag(this.tvName, REQUEST_CODE_EDIT_NAME)
        this.tvDesc = v.findViewById(R.id.tv_desc)!!
        this.registerClickTag(this.tvDesc, REQUEST_CODE_EDIT_DESC)
        this.tvRouteProfile = v.findViewById(R.id.tv_route_profile)!!
        this.tvInstructionsCount = v.findViewById(R.id.tv_instructions_count)!!
        this.tvDist = v.findViewById(R.id.tv_dist)!!
        this.tvPoints = v.findViewById(R.id.tv_points)!!
        this.tvStartCoord = v.findViewById(R.id.tv_start_coord)!!
        this.tvEndCoord = v.findViewById(R.id.tv_end_coord)!!

        this.viewswitcherEstimatedTimes = v.findViewById(R.id.viewswitcher_estimated_times)!!
        this.tvET0Label = v.findViewById(R.id.tv_label_et0)!!
        this.registerClickTag(this.tvET0Label, REQUEST_CODE_SPEED0)
        this.tvET0 = v.findViewById(R.id.tv_et0)!!
        this.tvET1Label = v.findViewById(R.id.tv_label_et1)!!
        this.registerClickTag(this.tvET1Label, REQUEST_CODE_SPEED1)
        this.tvET1 = v.findViewById(R.id.tv_et1)!!
        this.tvET2Label = v.findViewById(R.id.tv_label_et2)!!
        this.registerClickTag(this.tvET2Label, REQUEST_CODE_SPEED2)
        this.tvET2 = v.findViewById(R.id.tv_et2)!!
        this.tvRouteTimeEstimated = v.findViewById(R.id.tv_route_time_estimated)!!

        this.tvElevGainLoss = v.findViewById(R.id.tv_elev_gain_loss)!!
        this.tvAltMinMax = v.findViewById(R.id.tv_alt_min_max)!!
        this.tvAltDataSource = v.findViewById(R.id.tv_datasource)!!

        this.viewflipperElevProfile = v.findViewById(R.id.viewflipper_elev_profile)!!
        this.elevView = v.findViewById(R.id.elev_profile)!!
        this.elevContainer = v.findViewById(R.id.elev_container)!!
        this.tvXyScale = v.findViewById(R.id.tv_xy_scale)!!

        // The fullscreen button is hidden in this screen.
        v.findViewById<View>(R.id.bt_fullscreen)!!.visibility = View.GONE

        val ctx = requireContext()

        this.mapContainer = v.findViewById(R.id.map_container)!!

        // The cast throws if the layout has no TileMapPreviewFragment under R.id.map.
        this.mapPreviewFrag =
            childFragmentManager.findFragmentById(R.id.map) as TileMapPreviewFragment
        // When createConfig returns null, applyConfig is skipped and the preview keeps its current
        // configuration.
        TileMapPreviewFragment.createConfig(ctx, 0.0, 0.0, 0)?.apply {
            addMapDownload = true
            showScaleBar = true
            showOverlays = true
            mapPreviewFrag.applyConfig(ctx, this)
        }

        this.mapPreviewFrag.tapListener = this
        // Whether the layer toggle is shown comes from a boolean resource.
        this.mapPreviewFrag.setLayerToggleVisible(resources.getBoolean(R.bool.showLayerToggleInDetails))

        v.findViewById<Button>(R.id.bt_fetch_elev_profile)!!.setOnClickListener(
            RouteClickListener(
                this, 0
            )
        )

        /**
         * Walk views
         */
        this.tvDistanceWalk = v.findViewById(R.id.tv_distance_walk)!!
        this.btCollapseExpandWalk = v.findViewById(R.id.bt_expand_collapse_walk)!!
        // Stays hidden until showElevationData finds a route with walkAvailable.
        this.btCollapseExpandWalk.visibility = View.GONE
        this.btCollapseExpandWalk.setOnClickListener(
            RouteClickListener(
                this, 1
            )
        )
        this.btPlayWalk = v.findViewById(R.id.bt_play_walk)!!
        // Starts selected, matching updatePlayButton's result while nothing is playing.
        this.btPlayWalk.isSelected = true
        this.btPlayWalk.setOnClickListener(RouteClickListener(this, 2))
        this.btPlaySpeedMultiply = v.findViewById(R.id.bt_play_speed_multiply)!!
        this.btPlaySpeedMultiply.setMultiplyFactor(4)
        this.walkContainer = v.findViewById(R.id.container_expand_collapse_walk)!!
        // walkExpanded is false for a new fragment, so the walk container normally starts GONE.
        this.walkContainer.visibility = if (this.walkExpanded) View.VISIBLE else View.GONE

        this.seekbarWalk = v.findViewById(R.id.seekbar_walk)!!
        this.seekbarWalk.setOnSeekBarChangeListener(SeekBarProgressListener(this, 1))

        // Only exactly one id starts a load. Any other count leaves routeId at 0 and loads
        // nothing.
        this.arguments?.takeIf {
            it.containsKey("routeIds")
        }?.also { b ->
            b.getLongArray("routeIds")?.also { longArr ->
                if (longArr.size == 1) {
                    val id = longArr[0]
                    this.routeId = id

                    loadRouteJob = CoroutineScope(Dispatchers.Main).launch(
                        block = LoadRouteTask(this@RouteDetailsFragment, id, null) as suspend CoroutineScope.() -> Unit
                    )

                    // Rebuilds the menu so onPrepareOptionsMenu runs again for the new route.
                    activity?.invalidateOptionsMenu()

                }
            }
        }
        return v
    }

    /**
     * Each branch returns true even when it bails out for a missing route, so the item counts as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            MI_ID_START_ROUTE -> {
                val r = this.route
                val id = r?.id ?: return true
                val loader = this.routeLoader ?: return true
                // The route is started only with a loaded route, a loader from onResume, and a
                // non-null loader service.
                val sessionHolder = loader.service as TrackingServiceConnection? ?: return true
                RouteStarter.startRoute(requireActivity(), sessionHolder, false, id, StartRouteCallback(this, id, 2))
                true
            }

            // Export and share both open ExportDialog for this one route. Only export adds
            // "export_only".
            MI_ID_EXPORT -> {
                val r = this.route ?: return true
                val fragAct = requireActivity()
                val dlg = ExportDialog()
                val args = Bundle()
                args.putBoolean("export_only", true)
                args.putInt("dbItemType", 3)
                args.putLongArray("dbItemIDs", longArrayOf(r.id))
                dlg.arguments = args

                DialogShowHelper.showActivityDialog(fragAct, dlg, "dialog")
                true
            }

            MI_ID_SHARE -> {
                val r = this.route ?: return true
                val fragAct = requireActivity()
                val dlg = ExportDialog()
                val args = Bundle()
                args.putInt("dbItemType", 3)
                args.putLongArray("dbItemIDs", longArrayOf(r.id))
                dlg.arguments = args
                DialogShowHelper.showActivityDialog(fragAct, dlg, "dialog")
                true
            }

            MI_ID_FETCH_ELEVATION -> {
                this.fetchElevationProfile()
                true
            }

            MI_ID_SHOW_DISTANCE -> {
                val ctx = context
                // The distance is recomputed from the raw waypoints rather than taken from
                // route.distance.
                val dist = UnitFormatter2.formatDistance(GeoCalc.totalDistance(this.waypoints), false, null)
                Toast.makeText(ctx, dist.format(requireContext(), DistanceUnit.NORMAL), Toast.LENGTH_LONG).show()
                true
            }

            MI_ID_TOGGLE_DESC_VISIBILITY -> {
                // A visible row fades out, or is hidden at once when not on screen, guarded by the
                // same "inFadeOut" tag as the walk panel. A hidden row fades back in.
                val descParent = this.tvDesc.parent as View
                if (descParent.visibility == View.VISIBLE) {
                    val ctx = context
                    if (ctx != null && descParent.visibility != View.GONE) {
                        if (!descParent.isShown) {
                            descParent.visibility = View.GONE
                            return true
                        }
                        val tag = descParent.tag
                        if (tag == "inFadeOut") {
                            return true
                        }
                        descParent.tag = "inFadeOut"
                        val anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_out)
                        anim.setAnimationListener(FadeOutListener(descParent, 1))
                        descParent.startAnimation(anim)
                    }
                    return true
                }
                val ctx = context
                if (ctx == null || descParent.visibility == View.VISIBLE) {
                    return true
                }
                descParent.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_in))
                descParent.visibility = View.VISIBLE
                true
            }

            MI_ID_EXPORT_SHARE_REDUCED_TEXT_GPX -> {
                val r = this.route
                // Without a loaded route, -1 is looked up. Sharing happens only when the database
                // returns a route.
                val rid = r?.id ?: -1L
                this.routeMan.getRouteWithPoints(rid)?.let {
                    RouteShareHelper.share(it, requireContext())
                }
                true
            }

            // Only opens the confirmation dialog. MI_ID_DELETE_ROUTE goes along as its action.
            MI_ID_DELETE_ROUTE -> {
                val dlg = ActionDialogFragment()
                val args = Bundle()
                args.putString("title", getString(R.string.delete))
                args.putString("msg", getString(R.string.dlg_delete_confirm_msg))
                args.putString("bt.pos.txt", getString(R.string.delete))
                args.putInt("action", MI_ID_DELETE_ROUTE)
                dlg.arguments = args
                DialogShowHelper.showDialog(this, dlg)
                true
            }

            MI_SHOW_ROUTE_INSTRUCTIONS_LIST -> {
                val intent = Intent(requireContext(), RouteInstructionsListFragmentActivity::class.java)
                // Uses routeId, so the list can open before the route is loaded.
                intent.putExtra("route_id", routeId)
                startActivity(intent)

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the loader. onResume replaces it with a new instance.
        this.routeLoader?.stop()
    }

    override fun onDestroyView() {
        // The load job is cancelled while the view still exists, before super tears it down.
        loadRouteJob?.cancel()
        loadRouteJob = null
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Fetch elevation is shown only with a loaded route, an active network and no elevation
        // data of source 2.
        val mi = menu.findItem(MI_ID_FETCH_ELEVATION)
        mi?.also {
            val r = route

            var show = false
            if (r != null) {
                val ctx = requireContext()
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val nw = cm.getNetworkCapabilities(cm.activeNetwork)
                // The device counts as online when the active network has Wi-Fi, cellular,
                // Ethernet, VPN or LoWPAN transport. With no active network, nw is null and the
                // item stays hidden.
                val online = nw != null && (nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        nw.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                        nw.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN))

                if (online) {
                    val data = elevationData
                    if (data == null || data.source != 2) {
                        show = true
                    }
                }
            }

            mi.isVisible = show
        }
    }

    override fun onResume() {
        super.onResume()
        // A new loader is created on each resume. MI_ID_START_ROUTE reads it to reach the tracking
        // service.
        this.routeLoader = RouteLoader(requireContext(), null)
    }

    companion object {

        /**
         * Hides the whole row holding tv, the same parent view that registerClickTag makes
         * clickable. It throws if tv has no parent.
         */
        @JvmStatic
        fun hideParentView(tv: TextView) {
            (tv.parent as View).visibility = View.GONE
        }
    }
}
