/*
 * Bottom sheet that shows one waypoint from WaypointStore: a photo thumbnail or map icon, name,
 * description and elevation. It also shows distance and bearing from the last known location, the
 * coordinates, and buttons for goto, route, share, pin and close. onCreate obtains the store, icon
 * set and thumbnail provider. onCreateView binds the views, shows the waypoint named by the
 * "featureId" argument and registers the fragment as a store listener; onDestroyView unregisters
 * it. Store callbacks rebind or refresh the sheet for waypoint changes, and onServiceReady
 * switches the goto button between start and stop according to the service's current target.
 */
package unnamed

import android.content.Context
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
import unnamed.CoordinateFormatter
import unnamed.DistanceUnit
import unnamed.TextHelper
import unnamed.UnitFormatter2
import java.io.File
import kotlinx.coroutines.launch

/**
 * The Long type argument is the sheet's extra data; bind stores the shown waypoint id in it.
 */
class WaypointSheetFragment : BaseBottomSheetFragment<Long>(), WaypointListener {

    private lateinit var containerPeek: View
    lateinit var ivIcon: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvElevation: TextView
    private lateinit var tvBearing: TextView
    private lateinit var tvDistance: TextView
    private lateinit var coordsContainer: View
    private lateinit var tvCoords: TextView
    private lateinit var tvCoordsPlugin: TextView

    private lateinit var btGoto: Button
    private lateinit var btRoute: Button
    private lateinit var btWeather: Button
    private lateinit var btPinned: Button
    private lateinit var btClose: Button
    private lateinit var btMore: Button

    /**
     * Latest loaded copy of the shown waypoint: null until showWaypoint finds its id, and replaced
     * by onChanged when the store reports an update to it.
     */
    private var selectedWaypoint: Waypoint? = null

    private lateinit var waypointManager: WaypointStore
    private lateinit var mapIcons: MapIcons

    private lateinit var waypointThumbProvider: WaypointThumbProvider

    /**
     * Set to true only when a cached thumbnail bitmap is put into ivIcon.
     */
    var iconLoaded = false

    override fun onDeleted(change: ChangeType, ids: LongArray) {
        if (change == ChangeType.WAYPOINT) {
            // Refreshes only while the fragment is attached to an activity.
            if (isAdded) {
                refreshSheet()
            }
        }
    }

    override fun onSheetDismissed() {
        onRefreshSheet()
    }

    /**
     * Needs a MallorcaMapsActivity host with a fragment routing. If that routing holds an entry
     * under key 2, the entry is cast to RouteActionSheetFragment and updated with null, and the
     * map view is then redrawn.
     */
    override fun onRefreshSheet() {
        activity?.let {
            if (it is MallorcaMapsActivity) {
                it.getFragmentRouting()?.let { fragmentRouting ->
                    if (fragmentRouting.contains(2)) {
                        val rafs = fragmentRouting.get(2) as RouteActionSheetFragment
                        rafs.update(null)
                    }

                    it.getMapView().postInvalidate()
                }
            }
        }
    }

    override fun peekHeight(context: Context): Int {
        // Before the first layout containerPeek has no measured height, so the fixed dip96 size is
        // used. Afterwards the peek is the container height plus dip28; for example, a 200 px
        // container and a 42 px dip28 value give 242 px.
        return if (containerPeek.isLaidOut) {
            resources.getDimensionPixelSize(R.dimen.dip28) + containerPeek.height
        } else {
            resources.getDimensionPixelSize(R.dimen.dip96)
        }
    }

    override fun onChanged(change: ChangeType, ids: LongArray) {
        if (change == ChangeType.WAYPOINT) {
            // Reacts only when the changed ids include the shown waypoint. The waypoint is re-read
            // from the store and the thumbnail cache is emptied, so a changed photo is loaded
            // afresh. The views are rebound only if a context is still available, but
            // selectedWaypoint is updated either way.
            selectedWaypoint?.let { selectedWaypoint ->
                if (ids.contains(selectedWaypoint.id)) {
                    waypointManager.getById(selectedWaypoint.id)?.let { latest ->
                        context?.let { ctx ->
                            waypointThumbProvider.thumbCache.evictAll()
                            bindWaypoint(ctx, latest)
                        }
                        this.selectedWaypoint = latest
                    }
                }
            }
        }
    }

    override fun onServiceReady() {
        // Does nothing until a service binding exists. When the service's targetId equals the
        // shown waypoint, the button offers stop; otherwise it offers goto. Each click listener
        // calls onServiceReady again, so the label and selection follow the new state at once.
        serviceBinding?.let { binding ->
            val loadedId = binding.service.targetId
            val wp = selectedWaypoint
            if (wp != null && loadedId == wp.id) {
                btGoto.isSelected = true
                btGoto.setText(R.string.stop)
                btGoto.setOnClickListener { binding.stopGoto(); onServiceReady() }
            } else {
                btGoto.isSelected = false
                btGoto.setText(R.string.Goto)
                btGoto.setOnClickListener { selectedWaypoint?.let { binding.startGoto(it) }; onServiceReady() }
            }

            // The button is created disabled in onCreateView and becomes usable only here.
            btGoto.isEnabled = true
        }
    }

    private fun showWaypoint(context: Context, waypointId: Long) {
        // If the id is not in the store, selectedWaypoint becomes null and no view is bound, but
        // the sheet is still collapsed at the end.
        selectedWaypoint = waypointManager.getById(waypointId)?.also { wp ->
            val waypointPos = wp.location

            bindWaypoint(context, wp)

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)

            val lastKnownLocation = LocationUtils.getLastKnownLocation(context)
            if (lastKnownLocation != null) {
                // Distance is measured in meters between the waypoint location and the last known
                // device location, then formatted in the normal distance unit.
                val meters = waypointPos.distanceTo(lastKnownLocation).toDouble()
                val distValue = UnitFormatter2.formatDistance(meters, false, null)

                tvDistance.text = distValue.format(context, DistanceUnit.NORMAL)
                tvDistance.visibility = View.VISIBLE

                // Bearing is shown only when the "wp.bear" preference is on, which it is not by
                // default. It is measured from the device location towards the waypoint.
                if (prefs.getBoolean("wp.bear", false)) {
                    val bearing =
                        lastKnownLocation.bearingTo(waypointPos)
                    tvBearing.text =
                        StringBuilder().append(getString(R.string.bearing))
                            .append(": ")
                            .append(UnitFormatter2.formatBearing(bearing.toFloat(), null).format(context, DistanceUnit.NORMAL))
                            .toString()

                    tvBearing.visibility = View.VISIBLE
                } else {
                    tvBearing.visibility = View.GONE
                }
            } else {
                //without a known location no distance can be calculated
                tvDistance.visibility = View.GONE
            }

            // The "wp.coords" preference defaults to on, and the coordinate format is also read
            // from preferences.
            if (prefs.getBoolean("wp.coords", true)) {
                val format = CoordinateFormatter.fromPreferences(context, prefs)
                val coordStrings = CoordinateFormatter.formatLocation(format, waypointPos)

                tvCoords.text = coordStrings

                coordsContainer.visibility = View.VISIBLE

                tvCoords.setOnClickListener { }
            } else {
                coordsContainer.visibility = View.GONE
            }


            val activity = requireActivity()
            val appCtx = activity.application.applicationContext
            val routingAPIRegistry =
                InitializerFactory.get(appCtx).getLicenseCheck(activity.application)

            // The route button appears only if the license check reports feature 32768 and the
            // host's routing helper is available; a null registry or helper counts as unavailable.
            // The cast requires the host to be MallorcaMapsActivity.
            if (routingAPIRegistry?.hasFeature(appCtx, 32768) == true &&
                (activity as MallorcaMapsActivity).routingHelper?.isAvailable() == true
            ) {
                btRoute.setOnClickListener {  }
                btRoute.visibility = View.VISIBLE
            } else {
                btRoute.visibility = View.GONE
            }

            btWeather.visibility = View.GONE

            btClose.setOnClickListener { dismissSheetFragment() }

            // The same "wp.coords" preference also decides whether updateBannerVisibility is
            // called for tvCoordsPlugin with this waypoint.
            if (prefs.getBoolean("wp.coords", true)) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (nc != null && !nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    !nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    !nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                    !nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ) {
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
                }
                val coordsPluginLocation = wp.geoPoint
                updateBannerVisibility(context, wp, tvCoordsPlugin)
            }
        }

        // Runs whether or not the waypoint was found.
        collapseSheet()
    }

    private fun updatePinButton(wp: Waypoint) {
        btPinned.apply {
            // The label follows the pin state: a pinned waypoint offers unpin, an unpinned one
            // offers pin.
            isSelected = wp.pinned
            setText(if (isSelected) R.string.unpin else R.string.pin)
        }
    }

    private fun bindWaypoint(context: Context, wp: Waypoint) {
        var thumbShown = false //otherwise the mapIcon specific icon would overwrite the cached thumbnail
        // Photos are skipped for ids in excludedIds. Otherwise the first stored photo is used if
        // its file exists: either straight from the thumbnail cache (keyed by the id as a string)
        // or through an asynchronous load.
        if (!waypointThumbProvider.excludedIds.contains(wp.id)) {
            val images = waypointThumbProvider.waypointStore.getPhotos(wp.id)
            if (images.isNotEmpty()) {
                val file = File(images.first().path)
                if (file.exists()) {
                    val bitmap = waypointThumbProvider.thumbCache.get(wp.id.toString())
                    if (bitmap != null) {
                        ivIcon.setImageBitmap(bitmap)
                        iconLoaded = true
                        thumbShown = true
                    } else {
                        // ivIcon is tagged with the waypoint id and loadThumb is started in the
                        // provider's scope. thumbShown stays false, so the map icon below is set
                        // in the meantime.
                        ivIcon.tag = wp.id
                        val id = wp.id
                        waypointThumbProvider.scope.launch {
                            waypointThumbProvider.loadThumb(id, file)
                        }
                    }
                }
            }
        }
        if (!thumbShown) {
            // Falls back to the map icon for wp.iconId. The view is hidden when that icon id is
            // unknown or its drawable cannot be loaded.
            mapIcons.getIcon(wp.iconId)?.let { mapIcon ->
                val icon = context.getDrawable(mapIcon.resId)
                if (icon != null) {
                    ivIcon.setImageDrawable(icon)
                    ivIcon.visibility = View.VISIBLE
                } else {
                    ivIcon.visibility = View.GONE
                }
            } ?: run {
                ivIcon.visibility = View.GONE
            }
        }


        tvName.text = wp.name

        tvDesc.apply {
            TextHelper.setTextOrHide(this, wp.description)
        }

        // Elevation is shown only when the stored location carries an altitude.
        if (wp.location.hasAltitude()) {
            tvElevation.apply {
                val elevation = StringBuilder().append(getString(R.string.elevation))
                    .append(": ")

                text = elevation.append(
                    UnitFormatter2.formatAltitude(wp.getAltitude(), null)
                        .format(context, DistanceUnit.NORMAL)
                )

                visibility = View.VISIBLE
            }
        } else {
            tvElevation.visibility = View.GONE
        }

        tvName.post { }

        updatePinButton(wp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = requireContext()

        waypointManager = WaypointStore.getInstance(ctx)
        mapIcons = MapIcons(ctx)
        waypointThumbProvider = WaypointThumbProvider(ctx, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every findViewById result is force-unwrapped, so the layout must contain all these ids
        // or view creation throws.
        return inflater.inflate(R.layout.bottomsheet_waypoint, container, false).also { v ->
            containerPeek = v.findViewById(R.id.container_peek)!!
            ivIcon = v.findViewById(R.id.iv_icon)!!
            tvName = v.findViewById(R.id.tv_name)!!
            tvDesc = v.findViewById(R.id.tv_desc)!!
            tvElevation = v.findViewById(R.id.tv_elevation)!!
            tvBearing = v.findViewById(R.id.tv_bearing)!!
            tvDistance = v.findViewById(R.id.tv_distance)!!
            coordsContainer = v.findViewById(R.id.container_coords)!!
            tvCoords = v.findViewById(R.id.tv_coords)!!
            tvCoordsPlugin = v.findViewById(R.id.tv_coords_plugin)!!

            btGoto = v.findViewById(R.id.bt_goto)!!
            btGoto.isEnabled = false
            // Shares the waypoint name and the current text of tvCoords as plain text. Nothing
            // happens before a waypoint is loaded.
            v.findViewById<Button>(R.id.bt_share)!!.setOnClickListener {
                selectedWaypoint?.let { wp -> startActivity(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(android.content.Intent.EXTRA_TEXT, wp.name + "\n" + tvCoords.text)) }
            }
            btRoute = v.findViewById(R.id.bt_route)!!
            btWeather = v.findViewById(R.id.bt_weather)!!
            btPinned = v.findViewById(R.id.bt_pin)!!
            btPinned.setOnClickListener {
                // Flips the pin flag on the held waypoint, saves it through setPinned and relabels
                // the button.
                selectedWaypoint?.let { wp -> wp.pinned = !wp.pinned; waypointManager.setPinned(wp); updatePinButton(wp) }
            }
            btClose = v.findViewById(R.id.bt_close)!!

            val ctx = requireContext()

            // Bundle.getLong returns 0 for a missing key, so the -1 default applies only when
            // there are no arguments at all.
            val wpId = arguments?.getLong("featureId") ?: -1L
            if (wpId != -1L) {
                ivIcon.setOnClickListener {  }
                showWaypoint(ctx, wpId)
            }

            ivIcon.setOnClickListener {  }

            btMore = v.findViewById(R.id.bt_more)!!
            btMore.setOnClickListener {  }

            // Registers for store callbacks (onChanged, onDeleted) for as long as the view exists.
            with(waypointManager) {
                addListener(this@WaypointSheetFragment)
            }
        }
    }

    /** Shows the waypoint [id] in this sheet (-1: the one of the arguments). */
    fun bind(activity: android.app.Activity, id: Long) {
        // The id is stored even when no view exists yet; the waypoint is shown at once only for an
        // id other than -1 and only once the view exists.
        extraData = id
        if (id != -1L && view != null) showWaypoint(activity, id)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the registration in onCreateView, so store callbacks stop once the views they
        // update are gone.
        with(waypointManager) {
            removeListener(this@WaypointSheetFragment)
        }
    }
}
