/*
 * A bottom sheet for one map point. It shows the formatted coordinates, the distance and bearing
 * from the last known location, and an optional online address and elevation, with buttons to
 * save, share, go to or route to the point. onCreateView binds the views and, when the arguments
 * hold a point, calls showLocation. showLocation fills the sheet, stores currentPoint and a
 * temporary Waypoint with id -1, and re-syncs the goto button through onServiceReady. A change to
 * a listed preference only sets a flag, and the next onResume rebuilds the sheet from
 * currentPoint; address lookups run in a Main-dispatcher scope that onDestroy cancels.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.PreferenceManager

import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.TrackingService
import com.miberen.mapapp.view.ExpandableTitledLinearLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.CoordinateFormatter
import unnamed.DistanceCalculator

class MarkerInfoSheet : BaseBottomSheetFragment<GeoPoint>(), SharedPreferences.OnSharedPreferenceChangeListener {

    private lateinit var containerPeek: View

    private lateinit var tvName: TextView
    private lateinit var tvElevation: TextView
    private lateinit var tvBearing: TextView
    private lateinit var tvDistance: TextView
    private lateinit var btMore: Button

    private lateinit var coordsContainer: View
    private lateinit var tvCoords: TextView
    private lateinit var tvCoordsPlugin: TextView

    private lateinit var btSave: Button
    private lateinit var btShare: Button
    private lateinit var btGoto: Button
    private lateinit var btWeather: Button
    private lateinit var btSearchNearby: Button
    private lateinit var btRoute: Button

    /**
     * The shown point and its temporary waypoint. They are read at click time by the share,
     * coordinates, save and goto actions, which do nothing while these are null.
     */
    private var currentPoint: GeoPoint? = null
    private var currentWaypoint: Waypoint? = null

    private val geoCalc = DistanceCalculator()
    /**
     * Runs address lookups on the main thread so they can write to views; cancelled in onDestroy.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private lateinit var coordProvider: CoordinateFormatter

    /**
     * Set by the preference listener and consumed by onResume, so a change made while the sheet is
     * paused is applied once it resumes.
     */
    private var prefsChanged = false

    private val peekEnabled: Boolean = true
    override fun isHideable(): Boolean {
        return peekEnabled
    }

    override fun peekHeight(context: Context): Int {
        // Before the peek container is laid out its measured height can't be used, so a fixed
        // dip96 is returned; afterwards the height is the container's measured height plus dip36.
        return if (containerPeek.isLaidOut) {
            containerPeek.measuredHeight + resources.getDimensionPixelSize(R.dimen.dip36)
        } else {
            resources.getDimensionPixelSize(R.dimen.dip96)
        }
    }

    override fun onSheetDismissed() {
        refreshSheet()
    }

    /**
     * The goto button shows "stop" only when the service's goto target is the shown point (its
     * waypoint has no id, -1). Does nothing until the service is bound.
     */
    override fun onServiceReady() {
        serviceBinding?.also { binding ->

            val route = currentWaypoint
            // The check uses identity, so only the exact Waypoint object made in showLocation
            // matches; a later showLocation call for the same coordinates creates a new object and
            // shows Goto.
            if (route != null && binding.service.nextWaypoint === route) {
                btGoto.isSelected = true
                btGoto.setText(R.string.stop)
                btGoto.setOnClickListener {
                    binding.stopGoto()
                    // Re-running onServiceReady swaps the text and listener to match the new goto
                    // state.
                    onServiceReady()
                }
            } else {
                btGoto.isSelected = false
                btGoto.setText(R.string.Goto)
                btGoto.setOnClickListener {
                    // currentWaypoint is read when the button is clicked, so the goto targets the
                    // point shown at that moment.
                    currentWaypoint?.also { wp ->
                        binding.startGoto(wp)
                        onServiceReady()
                    }
                }
            }

            // The button stays in its layout state until a binding exists.
            btGoto.isEnabled = true

        }
    }

    /**
     * Displays the dialog for saving the current waypoint.
     */
    private fun showAddWaypointDialog() {
        // Does nothing until showLocation has created the temporary waypoint.
        currentWaypoint?.also { p ->
            val activity = requireActivity()
            val dlg = ExportDialog()
            dlg.arguments = Bundle().apply {
                putInt("dbItemType", 0)
                putParcelableArrayList("tmpWPs", arrayListOf(p))
            }
            DialogShowHelper.showDialog(activity, dlg, "dialog")
        }
    }

    /**
     * Fills the sheet with the given point and remembers it as the current point.
     */
    fun showLocation(data: GeoPoint, ctx: Context) {
        // Holds the switches mrkr_bear, mrkr.fetch_loc and mrkr.fetch_height read below.
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)

        val currentLoc = LocationUtils.getLastKnownLocation(ctx)
        // Distance, bearing and the route button all need the device's last known location.
        if (currentLoc != null) {
            // This is the distance from the shown point to the current location.
            val distVal = UnitFormatter2.formatDistanceAuto(geoCalc.distance(data, currentLoc), false, null)
            tvDistance.text = distVal.format(ctx, DistanceUnit.NORMAL)
            tvDistance.visibility = View.VISIBLE

            if (prefs.getBoolean("mrkr_bear", true)) {
                // The bearing is measured from the current location to the shown point.
                val bearing = DistanceCalculator.bearing(currentLoc.latitude, currentLoc.longitude, data.latitude, data.longitude)
                tvBearing.text = StringBuilder(getString(R.string.bearing)).append(": ").append(
                    UnitFormatter2.formatBearing(bearing.toFloat(), null).format(ctx, DistanceUnit.NORMAL)
                )
                tvBearing.visibility = View.VISIBLE
            } else {
                tvBearing.visibility = View.GONE
            }

            val activity = requireActivity()
            val application = activity.application
            val appCtx = application.applicationContext
            // A null license check counts as not having the feature, because the safe call yields
            // null and null isn't equal to true.
            val featureChecker = InitializerFactory.get(appCtx).getLicenseCheck(application)
            // the route button needs feature 32768
            if (featureChecker?.hasFeature(appCtx, 32768) == true && (activity as MallorcaMapsActivity).actionModeHelper?.isActive() == true) {
                // The listener captures this call's data; every showLocation call installs a new
                // one.
                btRoute.setOnClickListener {
                    MapContentUpdateManager.routeTo(this, data)
                }
                btRoute.visibility = View.VISIBLE
            }

        } else {
            tvDistance.visibility = View.GONE
        }
        // Nearby search, and weather below, are hidden each time a location is shown.
        btSearchNearby.visibility = View.GONE

        // The coordinates also serve as the name until an address lookup replaces them.
        tvCoords.text = coordProvider.formatCoordinates(ctx, data)
        tvName.text = tvCoords.text

        coordsContainer.visibility = View.VISIBLE
        onServiceReady()

        // The share listener from onCreateView is replaced with one that formats with this call's
        // ctx; it still reads currentPoint when clicked.
        btShare.setOnClickListener {
            currentPoint?.also { p ->
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, coordProvider.formatCoordinates(ctx, p))
                    type = "text/plain"
                })
            }
        }
        btShare.isEnabled = true

        btWeather.visibility = View.GONE
        currentPoint = data
        // The temporary waypoint has id -1 and an empty name; save, goto and the banner below work
        // on it.
        currentWaypoint = Waypoint(-1L, "", data.latitude, data.longitude, false, System.currentTimeMillis(), -1)

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, getNetworkCapabilities yields null and every transport check
        // below is false, so no online lookup starts.
        val nw = cm.activeNetwork
        val actNw = cm.getNetworkCapabilities(nw)
        // online lookups only when a network transport is available
        if (
            actNw?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            || actNw?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            || actNw?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            || actNw?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            || actNw?.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) == true
        ) {
            if (prefs.getBoolean("mrkr.fetch_loc", false)) {
                // The coroutine is cancelled with coroutineScope in onDestroy; a null or empty
                // result leaves the coordinates as the name.
                coroutineScope.launch {
                    val addrText = ServerRepository.fetchAddress(requireContext(), data)
                    if (!addrText.isNullOrEmpty()) {
                        tvName.text = addrText
                    }
                }
            }

            if (prefs.getBoolean("mrkr.fetch_height", false)) {
                // Failures go to an empty callback, so the elevation view keeps its previous
                // state.
                ServerRepository.fetchHeight(ctx, data, { result -> showElevation(result, ctx) }, { })
            } else {
                tvElevation.visibility = View.GONE
            }
        }

        // currentWaypoint was assigned earlier in this call, so it is non-null here.
        updateBannerVisibility(ctx, currentWaypoint!!, tvCoordsPlugin)
        showSheetWhenReady()
    }

    private fun showElevation(hres: ServerRepository.HeightRequestResult, ctx: Context) {
        tvElevation.text = hres.getDisplayText(ctx)
        tvElevation.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener stays registered until onDestroy, so changes made while the sheet is paused
        // still set prefsChanged.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this)

        // Created before onCreateView, because showLocation may run from there and formats
        // coordinates with it.
        coordProvider = CoordinateFormatter.create(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomsheet_maplocation_marker, container, false)

        // Each view must exist in the layout; the !! throws at inflation if an id is missing.
        containerPeek = view.findViewById(R.id.container_peek)!!
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)!!
        tvName = view.findViewById(R.id.tv_name)!!
        tvElevation = view.findViewById(R.id.tv_elevation)!!
        tvBearing = view.findViewById(R.id.tv_bearing)!!
        tvDistance = view.findViewById(R.id.tv_distance)!!

        val tgMore: ExpandableTitledLinearLayout = view.findViewById(R.id.group_more)!!

        val tvMoreDebug: TextView = view.findViewById(R.id.tvMoreDebug)!!

        coordsContainer = view.findViewById(R.id.container_coords)!!
        tvCoords = view.findViewById(R.id.tv_coords)!!
        // Tapping the coordinates sends the shown point to TrackingService as a preset location.
        tvCoords.setOnClickListener {
            currentPoint?.also { p ->
                requireActivity().startService(Intent(requireContext(), TrackingService::class.java).apply {
                    action = TrackingService.ACTION_PRESET_LOCATION
                    putExtra(TrackingService.KEY_LATITUDE, p.latitude)
                    putExtra(TrackingService.KEY_LONGITUDE, p.longitude)
                })
            }
        }
        tvCoordsPlugin = view.findViewById(R.id.tv_coords_plugin)!!

        btSave = view.findViewById(R.id.bt_save)!!
        btSave.setOnClickListener { showAddWaypointDialog() }
        fixButtonTouchArea(btSave)

        btGoto = view.findViewById(R.id.bt_goto)!!
        btShare = view.findViewById(R.id.bt_share)!!
        // Share works from the start; it does nothing until currentPoint is set.
        btShare.setOnClickListener {
            currentPoint?.also { p ->
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, coordProvider.formatCoordinates(requireContext(), p))
                    type = "text/plain"
                })
            }
        }
        btWeather = view.findViewById(R.id.bt_weather)!!
        btRoute = view.findViewById(R.id.bt_route)!!
        btSearchNearby = view.findViewById(R.id.bt_search_nearby)!!
        val btSearchWikipedia: Button = view.findViewById(R.id.bt_search_wikipedia)!!
        btMore = view.findViewById(R.id.bt_more)!!
        val ctx = requireContext()
        // ctx is captured once, at view creation.
        btMore.setOnClickListener {
            showPurchaseLayer("export", ctx)
        }

        val args = arguments
        if (args != null) {
            val gp = args.getParcelable<GeoPoint>(ARG_EXTRA_GP)
            if (gp != null) {
                showLocation(gp, requireContext())
            }
            // When the argument holds no point, currentPoint becomes null and the point actions
            // stay inactive; otherwise this repeats what showLocation already set.
            currentPoint = gp
        }

        return view
    }

    override fun onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
        // Stops address lookups still pending so they don't write to views after destruction.
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onRefreshSheet() {
        // the long-press pin (overlay 25) goes with the sheet
        (activity as? MallorcaMapsActivity)?.overlayManager?.removeOverlay(25)
    }

    override fun onResume() {
        super.onResume()
        // The sheet is rebuilt only after a relevant preference change; the flag is cleared even
        // when there is no point or context to show.
        if (prefsChanged) {
            currentPoint?.also {
                context?.also { ctx ->
                    showLocation(it, ctx)
                }
            }
            prefsChanged = false
        }
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (preferences == null) return
        // Only these keys mark the sheet stale; other keys and a null key fall through unmatched.
        when (key) {
            "mrkr.fetch_loc",
            "mrkr_coord_w3w",
            "mrkr.fetch_height",
            "mrkr_bear",
            "mrkr_dist" -> {
                prefsChanged = true
            }
        }
    }

    companion object {

        /**
         * The key under which onCreateView reads the GeoPoint argument.
         */
        private const val ARG_EXTRA_GP = "gp"
    }
}
