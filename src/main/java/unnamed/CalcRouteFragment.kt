/*
 * Drives route calculation on the map screen. onCreate reads the start and optional end point from
 * the arguments and seeds the activity-scoped view model with them. It also creates the route
 * service and launches profile loading. onCreateView wires the input fields, the options and a
 * results bottom sheet that is added into the activity's bottom_sheet_root. It then observes the
 * view model's LiveData to switch between the progress, error and result panels. onCreate must run
 * first, because it throws without a start point and sets isRoundTrip, which onCreateView reads.
 * onDestroyView detaches the sheet and restores the map listeners, and onDestroy cancels the
 * loading coroutines.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.miberen.mallorca.R
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.ScreenTileMapView2
import com.miberen.mapapp.ui.ElevationProfileView
import com.miberen.mapapp.view.ExpandableTitledLinearLayout
import com.miberen.mapapp.view.WideSeekbar
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.DialogShowHelper
import unnamed.GeoPoint
import unnamed.RouteDatabase
import com.miberen.mapapp.InitializerFactory

class CalcRouteFragment : Fragment() {

    /**
     * Scoped to the host activity, so the same instance outlives this fragment and its views. That
     * is why onCreate resets its route result, bounding box, message and error every time.
     */
    val viewModel: CalcRouteViewModel by activityViewModels()

    /**
     * Set in onCreateView by casting the host activity. onDestroyView relies on it, and the cast
     * throws if the host is any other activity type.
     */
    lateinit var mapActivity: MallorcaMapsActivity

    var mapView: ScreenTileMapView2? = null
    lateinit var routeViewModelHolder: RouteViewModelHolder

    lateinit var rootView: View
    lateinit var progressContainer: LinearLayout
    lateinit var errorContainer: LinearLayout
    lateinit var errorMessageText: TextView

    lateinit var invertButton: ImageButton
    lateinit var startRouteButton: Button
    lateinit var reverseRouteButton: Button

    lateinit var routeTypesToggle: ToggleButtonGroup
    lateinit var routeAlternativesToggle: ToggleButtonGroup

    lateinit var roundTripDistanceSeekbar: WideSeekbar

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    lateinit var bottomSheetView: View

    lateinit var distanceText: TextView
    lateinit var timeText: TextView
    lateinit var startButton: Button

    lateinit var surfaceExpandableLayout: ExpandableTitledLinearLayout
    lateinit var roadClassesExpandableLayout: ExpandableTitledLinearLayout
    lateinit var instructionsExpandableLayout: ExpandableTitledLinearLayout

    lateinit var elevationProfileView: ElevationProfileView

    lateinit var elevXyScaleText: TextView
    lateinit var elevMinText: TextView
    lateinit var elevMaxText: TextView
    lateinit var elevGainText: TextView
    lateinit var elevLossText: TextView

    lateinit var routeServiceHolder: RouteServiceHolder

    val lifecycleHelper = DistanceValue(null, null)

    /**
     * Uses the Main dispatcher so launched work can write LiveData directly. SupervisorJob keeps a
     * failing profile load from cancelling the start-name fetch. The scope is cancelled in
     * onDestroy, not onDestroyView, so loads survive view recreation.
     */
    private val loadScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.frag_calc_route_on_map_main, container, false)
        if (InsetsHelper.isEnabled) {
            InsetsHelper.applyInsets(rootView.findViewById<RelativeLayout>(R.id.route_root_container)!!)
        }

        // Only phones in landscape hide the top input block. Tablets (sw600dp) keep it in both
        // orientations.
        if (!resources.getBoolean(R.bool.is_sw600dp_device) && resources.getBoolean(R.bool.landscape)) {
            rootView.findViewById<ViewGroup>(R.id.route_input_top_contsainer)!!.visibility = View.GONE
        }

        rootView.findViewById<View>(R.id.btClose)!!.setOnClickListener { activity?.onBackPressed() }

        progressContainer = rootView.findViewById(R.id.container_progress)!!
        errorContainer = rootView.findViewById(R.id.container_error)!!
        errorMessageText = rootView.findViewById(R.id.tv_err_msg)!!
        rootView.findViewById<Button>(R.id.bt_error_ok)!!.setOnClickListener {
            // Clearing the error re-runs the errorMessage observer's null branch, which hides the
            // error and progress panels.
            viewModel.errorMessage.value = null
        }

        // ------------------------------------------- Start Point
        val startPointText = rootView.findViewById<TextView>(R.id.tv_route_start)!!.apply {
            setOnClickListener {
                showActionDialog(text.toString(), "startName")
            }
        }
        viewModel.startPointName.observe(viewLifecycleOwner) { startPointText.text = it }

        // ------------------------------------------- Route end
        val endPointText = rootView.findViewById<TextView>(R.id.tv_route_end)!!.apply {
            setOnClickListener {
                // Reads the view model rather than the displayed text, and falls back to an empty
                // suggestion when there is no end point (round trip).
                showActionDialog(viewModel.endPointName.value.orEmpty(), "endName")
            }
        }
        viewModel.endPointName.observe(viewLifecycleOwner) { endPointText.text = it }

        roundTripDistanceSeekbar = rootView.findViewById(R.id.ws_roundtrip_distance)!!
        // isRoundTrip was set in onCreate when no end point was passed. The distance seekbar is
        // shown only in that mode, and each long value it reports goes to the view model.
        if (viewModel.isRoundTrip) {
            roundTripDistanceSeekbar.setValueMapper(RoundTripDistanceMapper(requireContext()).apply {
                onLongChangedListener = { distance -> viewModel.onRoundTripDistanceChanged(distance) }
            })
            roundTripDistanceSeekbar.visibility = View.VISIBLE
        } else {
            roundTripDistanceSeekbar.visibility = View.GONE
        }

        invertButton = rootView.findViewById<ImageButton>(R.id.bt_route_inverse)!!.apply {
            setOnClickListener {
            }
        }

        routeTypesToggle = ToggleButtonGroup(rootView.findViewById(R.id.buttonContainerRouteTypes)!!, 0)
        routeAlternativesToggle = ToggleButtonGroup(rootView.findViewById(R.id.buttonContainerRouteAlternatives)!!, 0)

        // --------------------------------------------------------- Bottom sheet ---------------------------------------------------------
        val context = requireContext()
        mapActivity = activity as MallorcaMapsActivity
        // Inflated against container for its layout params but not attached to it. It is added to
        // the activity's sheet root below and stays GONE until a result arrives or an error is
        // cleared.
        bottomSheetView = inflater.inflate(R.layout.frag_calc_route_on_map_bottomsheet, container, false).apply {
            visibility = View.GONE
        }

        distanceText = bottomSheetView.findViewById(R.id.tv_distance)!!
        timeText = bottomSheetView.findViewById(R.id.tv_time)!!
        startButton = bottomSheetView.findViewById<Button>(R.id.btStart)!!.apply {
            // Starts disabled. A click reruns the same route tasks as refreshRoute.
            isEnabled = false
            setOnClickListener { viewModel.startRouteTasks() }
        }

        val moreButton = bottomSheetView.findViewById<Button>(R.id.bt_more)!!
        moreButton.setOnClickListener {
            RouteOptionsPopup(context, moreButton, this@CalcRouteFragment).show()
        }

        elevationProfileView = bottomSheetView.findViewById<ElevationProfileView>(R.id.elevView)!!.apply {
            setXyScaleMax(10.0)
        }

        elevXyScaleText = bottomSheetView.findViewById(R.id.tvElevViewXYScale)!!
        elevMinText = bottomSheetView.findViewById(R.id.tvElevMin)!!
        elevMaxText = bottomSheetView.findViewById(R.id.tvElevMax)!!
        elevGainText = bottomSheetView.findViewById(R.id.tvElevGain)!!
        elevLossText = bottomSheetView.findViewById(R.id.tvElevLoss)!!

        surfaceExpandableLayout = bottomSheetView.findViewById<ExpandableTitledLinearLayout>(R.id.expandable_surface)!!.apply {
            setExpandedStateChangedListener { expanded -> viewModel.showSurfaceSegments(expanded) }
        }

        roadClassesExpandableLayout = bottomSheetView.findViewById<ExpandableTitledLinearLayout>(R.id.expandable_road_classes)!!.apply {
            setExpandedStateChangedListener { expanded -> viewModel.showRoadClassSegments(expanded) }
        }

        instructionsExpandableLayout = bottomSheetView.findViewById<ExpandableTitledLinearLayout>(R.id.expandable_instructions)!!.apply {
            // Collapsing the instructions section removes the fragment tagged frag_instr.
            // Expanding does nothing here.
            setExpandedStateChangedListener { expanded -> if (!expanded) popFragmentByTag("frag_instr") }
        }

        // bottomSheetBehavior is assigned only inside this block, and the observers below read it.
        // The activity layout must therefore contain bottom_sheet_root.
        mapActivity.findViewById<LinearLayout?>(R.id.bottom_sheet_root)?.apply {
            bottomSheetBehavior = BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_HIDDEN
                peekHeight = this@CalcRouteFragment.resources.getDimensionPixelSize(R.dimen.dip96)
                isHideable = false
            }
            addView(bottomSheetView)
            // A tap on the sheet root acts only when the sheet is fully expanded: it drops the
            // instructions fragment and collapses back to the peek height.
            setOnClickListener {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    popFragmentByTag("frag_instr")
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        // onCreate sets errorMessage to null, so the first delivery takes this branch. With an end
        // point the sheet is shown. In a round trip with no end name the sheet is hidden instead.
        // Otherwise the sheet keeps its current visibility.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errMsgKey ->
            if (null == errMsgKey) {
                errorContainer.visibility = View.GONE
                progressContainer.visibility = View.GONE
                if (viewModel.endPointName.value != null) {
                    bottomSheetView.visibility = View.VISIBLE
                } else {
                    if (viewModel.isRoundTrip) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        bottomSheetView.visibility = View.GONE
                    }
                }
                return@observe
            }

            // The value is shown as is, so callers must put display text into errorMessage.
            errorMessageText.text = errMsgKey
            errorContainer.visibility = View.VISIBLE
            bottomSheetView.visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Init the route service.
        val vm = viewModel
        val app = vm.app
        val errorMessage = vm.errorMessage
        val routeService = vm.routeService
        // routeService is null when onCreate found no registered factory. The user then sees the
        // error panel instead of a calculation.
        if (routeService == null) {
            errorMessage.value = "No route service available"
        } else {
            val appContext = app.applicationContext
            val featureChecker = InitializerFactory.get(appContext).getLicenseCheck(app)
            // 32768: routing feature flag
            if (featureChecker?.isFeatureEnabled(appContext, 32768) == true) {
                // Initialisation completes through the callback, which hands control back to the
                // view model.
                routeService.initialize(app.applicationContext) { vm.onRouteServiceInitialized() }
            } else {
                errorMessage.value = "Routing feature not enabled"
            }
        }

        viewModel.routeResult.observe(viewLifecycleOwner) { routeResults ->
            if (routeResults != null && routeResults != RouteResult.EMPTY) {
                hideProgressShowSheet()
            }
        }

        viewModel.instructions.observe(viewLifecycleOwner) { instructions ->
            if (!instructions.isNullOrEmpty()) {
                // This section and the surface and road-class sections below are only ever made
                // visible here, never hidden again.
                instructionsExpandableLayout.visibility = View.VISIBLE
            }
        }

        viewModel.surfaceSegments.observe(viewLifecycleOwner) { hmSegs ->
            if (hmSegs != null) {
                surfaceExpandableLayout.visibility = View.VISIBLE
            }
        }

        viewModel.roadClassSegments.observe(viewLifecycleOwner) { roadClasses ->
            if (roadClasses != null) {
                roadClassesExpandableLayout.visibility = View.VISIBLE
            }
        }

        viewModel.message.observe(viewLifecycleOwner) { msg ->
            if (msg != null) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
            }
        }

        viewModel.routeBBox.observe(viewLifecycleOwner) { bbox ->
            if (bbox != null) {
                // A known route bounding box collapses the sheet to its peek height.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        return rootView
    }

    /** Calculates the route again (after a change of the route type or options). */
    fun refreshRoute() {
        // Uses the same call as the sheet's start button.
        viewModel.startRouteTasks()
    }

    /**
     * Called when a non-empty route result arrives. The sheet is shown collapsed rather than
     * expanded.
     */
    fun hideProgressShowSheet() {
        progressContainer.visibility = View.GONE
        bottomSheetView.visibility = View.VISIBLE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Returns "from <start> to <end>" if both names are known, otherwise a unique route name.
     */
    fun getRouteNameSuggestion(): String {
        val startName = viewModel.startPointName.value
        val endName = viewModel.endPointName.value
        if (startName != null && endName != null) {
            return getString(R.string.from_0_to_1, startName, endName)
        }
        // Used whenever either name is null, for example in a round trip with no end name. The
        // database then supplies a unique name built from the route string.
        return RouteDatabase.getInstance(requireContext()).uniqueRouteName(getString(R.string.route))
    }

    fun popFragmentByTag(tag: String): Boolean {
        val fm = parentFragmentManager
        // Returns false without touching the fragment manager when no fragment has that tag.
        val fragment = fm.findFragmentByTag(tag) ?: return false

        FragmentUtils.removeFragment(fm, fragment)
        return true
    }

    /**
     * (Try to) close the instructions sheet.
     *
     * @return Boolean Returns `TRUE` if the instructions fragment has been removed.
     */
    fun collapseInstructions(): Boolean {
        val res = popFragmentByTag("frag_instr")

        // Collapses the section even when no instructions fragment was found, so the UI state and
        // the fragment state stay in line.
        instructionsExpandableLayout.setExpanded(false)

        return res
    }

    fun showActionDialog(sugString: String, actionCode: String) {
        // The result key is the action code ("startName" or "endName"), so each text field routes
        // its result separately. Registering the same key again replaces the earlier listener, and
        // binding to viewLifecycleOwner removes it when the view is destroyed.
        parentFragmentManager.setFragmentResultListener(actionCode, viewLifecycleOwner) { code, bundle ->
            viewModel.onNameResult(code, bundle)
        }

        val actionDialog = NameInputDialog()
        val args = Bundle()
        // The dialog gets the current name as its suggestion and the same actionCode the listener
        // above waits on.
        args.putString("name.sug", sugString)
        args.putString("actionCode", actionCode)
        actionDialog.arguments = args
        DialogShowHelper.showDialog(activity, actionDialog, "dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments

        val startPoint = if (null != args) BundleUtils.getParcelableCompat(args, "startPoint", GeoPoint::class.java) else null
        val endPoint = if (null != args) BundleUtils.getParcelableCompat(args, "endPoint", GeoPoint::class.java) else null
        // Defaults to false when there are no arguments or the key is absent.
        val fetchStartName = args?.run { if (containsKey("fetchStartName")) getBoolean("fetchStartName") else false } ?: false

        // A start point is mandatory. Without one, creation fails before the view model is
        // touched.
        if (null == startPoint) {
            throw IllegalStateException("start point is missing !!")
        }

        val vm = viewModel
        val context = requireContext()
        val errorMessage = vm.errorMessage
        val appContext = context.applicationContext
        vm.preferences = PreferenceHelper.getDefaultPreferences(context)
        vm.startPoint = startPoint
        vm.endPoint = endPoint
        vm.startPointName.value = vm.getPointLabel(startPoint)
        if (endPoint != null) {
            vm.endPointName.value = vm.getPointLabel(endPoint)
        } else {
            vm.endPointName.value = null
        }
        // A route is a round trip exactly when no end point was passed.
        vm.isRoundTrip = endPoint == null
        val routeServiceFactory = RouteServiceRegistry.getFactory(appContext)
        vm.routeServiceFactory = routeServiceFactory
        vm.routeService = routeServiceFactory?.createRouteService(appContext)
        // Resets state left in the shared view model by an earlier instance of this fragment.
        vm.routeResult.value = RouteResult.EMPTY
        vm.routeBBox.value = null
        vm.message.value = null
        errorMessage.value = null

        val routeService = vm.routeService
        if (routeService != null) {
            // Both loads start on the Main-dispatcher scope and run concurrently.
            loadScope.launch { vm.loadRouteProfiles(routeService) }
            if (fetchStartName) {
                try {
                    loadScope.launch { vm.fetchStartName() }
                } catch (e: Exception) {
                    // ignored
                }
            }
            return
        }
        // Reached only when no route service could be created. onCreateView then overwrites this
        // text with its own message.
        errorMessage.value = "No Route service"
    }

    override fun onDestroyView() {
        // The sheet root belongs to the activity and outlives this view. The sheet view and the
        // click listener are removed here so they don't leak into the map screen.
        mapActivity.findViewById<LinearLayout>(R.id.bottom_sheet_root)?.apply {
            removeView(bottomSheetView)
            setOnClickListener(null)
        }

        // restore listeners
        mapActivity.restoreTapAndHoldListenerAndMapMover()
        mapActivity.restoreSwipeGestureListener()
        mapActivity.overlayManager?.showRouteErrorMarker(30)

        mapView?.postInvalidate()

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelling here also stops profile loading or name fetching that is still running.
        loadScope.cancel()
        super.onDestroy()
    }
}
