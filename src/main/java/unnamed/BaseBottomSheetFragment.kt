/*
 * Shared base for fragments shown in the activity's bottom sheet. On each resume it looks up the
 * sheet root, configures its BottomSheetBehavior from the overridable isHideable and peekHeight
 * hooks, and registers sheetCallback. On pause it unregisters that callback and stops the
 * RouteLoader that onResume created. Closing goes through refreshSheet, which runs the
 * onRefreshSheet hook and then removes the fragment tagged "bottom_sheet_frag" from the parent
 * fragment manager. showPointOnMap hands a waypoint to the map activity and then closes the sheet,
 * and setServiceBinding stores the tracking connection before triggering onServiceReady.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R
import com.miberen.mapapp.MallorcaMapsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Base fragment to use in the bottom sheets.
 */
open class BaseBottomSheetFragment<T> : Fragment(), ServiceBindingCallback {

    /**
     * Root view of the sheet, looked up from the activity in each onResume. It stays null until
     * then, which is what makes showSheetWhenReady defer.
     */
    private var sheetLayout: LinearLayout? = null
    var sheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Set when showSheetWhenReady runs before onResume has found the sheet layout. onResume then
     * replays the request, and that call clears the flag.
     */
    private var showPending = false

    @JvmField
    var extraData: T? = null

    /**
     * Recreated in every onResume and stopped in onPause, so onPause relies on an earlier onResume
     * having initialized this lateinit property.
     */
    protected lateinit var trackingServiceHelper: RouteLoader

    @JvmField
    protected var serviceBinding: TrackingServiceConnection? = null

    /**
     * Dismiss the sheet.
     */
    fun refreshSheet() {
        onRefreshSheet()
        dismissSheetFragment()
    }

    /**
     * Hook called by refreshSheet just before the sheet fragment is removed; empty by default.
     */
    protected open fun onRefreshSheet() {}

    /**
     * Collapse the sheet.
     */
    protected fun collapseSheet() {
        try {
            // Hideable is switched on before collapsing. Any exception from the behavior is
            // swallowed, so a failure here does not reach the caller.
            sheetBehavior?.apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Sets the default peek height once the sheet layout is known,
     * otherwise the request is kept pending.
     */
    protected fun showSheetWhenReady() {
        val l1 = sheetLayout
        if (l1 != null) {
            showPending = false
            // The peek height is applied 100 ms later on the view's message queue, and only if the
            // fragment is still added then, because resources needs an attached fragment.
            l1.postDelayed(
                {
                    if (isAdded) {
                        val b = BottomSheetBehavior.from(sheetLayout!!)
                        b.peekHeight = resources.getDimensionPixelSize(R.dimen.dip64)
                    }
                },
                100L
            )
        } else {
            showPending = true
        }
    }

    protected fun updateBannerVisibility(ctx: Context, ep: Waypoint, banner: TextView) {
        val activity: Activity? = activity
        if (activity != null) {
            val application = activity.application

            // The license check is repeated until it first succeeds, and the positive result is
            // kept in AppGlobals.initialized.
            if (!AppGlobals.initialized) {
                val appCtx = application.applicationContext
                if (LicenseUtils.checkLicense(appCtx, application, appCtx)) {
                    AppGlobals.initialized = true
                }
            }
        }

        // Whatever the license outcome, the banner is hidden whenever the fragment is attached.
        if (isAdded) {
            banner.visibility = View.GONE
        }
    }

    /**
     * Default peek height applied in onResume; subclasses override it to size the collapsed sheet.
     */
    protected open fun peekHeight(ctx: Context): Int {
        return ctx.resources.getDimensionPixelSize(R.dimen.dip64)
    }

    /**
     * Passed to the behavior in onResume. False keeps the sheet from being swiped away unless a
     * subclass overrides it.
     */
    protected open fun isHideable(): Boolean {
        return false
    }

    /**
     * Removes the fragment tagged "bottom_sheet_frag" that contains the bottom sheet.
     */
    fun dismissSheetFragment() {
        // Exceptions from the transaction, such as committing after state has been saved, are
        // swallowed.
        try {
            val fm = parentFragmentManager
            // Looks the fragment up by tag rather than using this, so the call finds whichever
            // sheet fragment is currently shown. A missing or detached fragment is left alone.
            val frag = fm.findFragmentByTag("bottom_sheet_frag")
            if (frag != null && frag.isAdded) {

                fm.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.push_bottom_in,
                        R.anim.push_bottom_out
                    )
                    remove(frag)
                    commit()
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * The connection is stored before onServiceReady runs, so the hook can already use
     * serviceBinding.
     */
    override fun setServiceBinding(serviceBinding: TrackingServiceConnection) {
        this.serviceBinding = serviceBinding
        onServiceReady()
    }

    protected open fun onServiceReady() {}

    fun showPointOnMap(ep: Waypoint, label: String?) {
        val ctx = context ?: return

        val location = GeoPoint(ep.location.latitude, ep.location.longitude)
        if (label != null) {
            location.putExtra("name", label)
        }
        val activity = activity as MallorcaMapsActivity

        // A location counts as recent only if its fix time is less than 300000 ms before now; an
        // older one is treated as absent.
        val lastLocation = LocationUtils.getLastKnownLocation(ctx)
            ?.takeIf { System.currentTimeMillis() - it.time < 300000L }

        // with a recent location the point is shown together with the current location
        if (lastLocation != null) {
            // Both points are handed to the action mode helper. If the activity has none, nothing
            // is shown in this branch.
            activity.actionModeHelper?.let {
                it.showPoint(
                    CoordinateFormatter.toGeoPoint(lastLocation).apply { putExtra("name", getString(R.string.my_location)) },
                    location
                )
            }
        } else {
            activity.apply {
                setFollowLocation(true)
                mapView.setMapCenter(location)
            }

            // As a side effect, the service's locationAccuracy is set to 25. Status is 2 when
            // hasState(4100) holds, otherwise getStatus(8), and it is null without a connection.
            val scProv = activity.trackingConnection

            val status = scProv?.let { sc ->
                sc.service.run {
                    locationAccuracy = 25f
                    if (hasState(4100)) 2 else getStatus(8)
                }
            }

            // Only status 3 shows the warning. Any earlier "dlg.gps" dialog is removed in the same
            // transaction, so two do not stack.
            if (status == 3) {
                activity.supportFragmentManager.let {
                    val ft = it.beginTransaction()
                    it.findFragmentByTag("dlg.gps")?.let { frag -> ft.remove(frag) }

                    LocationWarningDialog().apply {
                        arguments = Bundle().apply {

                            activity.getString(R.string.dlg_wrn_no_loc_provider_title)
                                .let { putString("title", it) }
                            activity.getString(R.string.dlg_wrn_no_loc_provider_msg)
                                .let { putString("msg", it) }
                        }
                        show(ft, "dlg.gps")
                    }
                }
            }
        }

        // Every path that gets past the null-context check ends by closing the sheet.
        refreshSheet()
    }

    override fun onPause() {
        // Unregisters the callback added in onResume, so a paused fragment receives no sheet
        // events.
        sheetBehavior?.removeBottomSheetCallback(sheetCallback)
        trackingServiceHelper.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        trackingServiceHelper = RouteLoader(requireContext(), this)

        // Found through the activity, not the fragment's own view, because the sheet container is
        // part of the activity's layout.
        sheetLayout = requireActivity().findViewById(R.id.bottom_sheet_root)

        sheetLayout?.apply {
            BottomSheetBehavior.from(this).apply {
                isHideable = this@BaseBottomSheetFragment.isHideable()
                peekHeight = peekHeight(requireContext())

                addBottomSheetCallback(this@BaseBottomSheetFragment.sheetCallback)
                sheetBehavior = this
            }

            // Tapping the sheet root itself dismisses the sheet fragment.
            setOnClickListener {
                dismissSheetFragment()
            }
        }

        // Replays a showSheetWhenReady call that was made before the layout was known.
        if (showPending) showSheetWhenReady()
    }

    /**
     * Although declared below onResume, it is initialized at construction, so it exists before the
     * first onResume.
     */
    private val sheetCallback = SheetCallback(this, 0)

    companion object {
        fun fixButtonTouchArea(button: Button) {
            // Acts only when UiSettings.adjustButtons is set. The button's parent must be a
            // ViewGroup, or the cast throws.
            if (UiSettings.adjustButtons) {
                val group = button.parent as ViewGroup
                ViewSupport.attach(group, ButtonParentCallback(12))
            }
        }
    }

    protected open fun onSheetDismissed() {}

    /** Offers the pro version for a locked feature ([feature] tags the dialog). */
    fun showPurchaseLayer(feature: String, ctx: Context) {
        // The feature string becomes the dialog's fragment tag; ctx is not used.
        ProVersionDialog().show(parentFragmentManager, feature)
    }
}
