/*
 * Coroutine bodies for press interactions, coordinate entry and the map's track overlay.
 * emitDelayedPress stores a delayed press on a node, while markerUpdate ends a press held in a
 * MutableState with a release or cancel and then clears it. coordinateInputParse parses off the
 * main thread and checks the latitude and longitude ranges. It then either fills the result views
 * and starts lookups, or resets the result and marks the matching input field with an error.
 * CoordinateInputCoroutine forwards to overlayRefresh, which gets bounds on Dispatchers.Default
 * and then zooms and redraws only while the activity is alive.
 */
package unnamed

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import com.miberen.mallorca.R
import com.miberen.mapapp.AddWaypointFromCoordinatesActivity
import com.miberen.mapapp.MallorcaMapsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BoundingBox
import unnamed.MapContext

/**
 * Emits [press] after the press indication delay and remembers it on [node].
 */
suspend fun emitDelayedPress(
    interactionSource: MutableInteractionSource,
    press: PressInteraction.Press,
    secondary: Boolean,
    node: ClickableNodeBase,
) {
    // The delay comes before the emit, so if the calling coroutine is cancelled during the wait,
    // no press is emitted or stored.
    delay(PressIndication.DELAY_MILLIS)
    interactionSource.emit(press)
    // Only one slot receives the press, chosen by secondary; the other slot keeps its previous
    // value.
    if (secondary) {
        node.secondaryPress = press
    } else {
        node.primaryPress = press
    }
}

/**
 * Parses the entered coordinates and shows either the result or an error.
 */
suspend fun AddWaypointFromCoordinatesActivity.coordinateInputParse(created: CoordinateInput, isPortrait: Boolean) {
    // Parsing runs on Dispatchers.Default; a null result means the input could not be parsed and
    // leads to the generic error message below.
    val point: ParsedPoint? = withContext(Dispatchers.Default) { parseCoordinates(created) }

    try {
        parseButton.isEnabled = true

        // Bounds are inclusive: latitude must lie in [-85, 85] and longitude in [-180, 180]. For
        // example, lat 85.0 passes, while lat 85.1 goes to the out-of-range branch.
        if (point != null && !(85.0 < point.lat) && !(-85.0 > point.lat) &&
            !(180.0 < point.lon) && !(-180.0 > point.lon)
        ) {
            // The parsed point is stored on the activity only when it is in range.
            parsedPoint = point
            parseButton.isSelected = true

            // The preview bitmap is built on Dispatchers.IO; a null bitmap leaves the image view
            // unchanged.
            val bitmap: Bitmap? = withContext(Dispatchers.IO) { createPreviewBitmap(point) }
            if (bitmap != null) {
                previewImageView?.setImageBitmap(bitmap)
            }

            val fragment = mapPreviewFragment
            // Centering is queued through runWhenReady, and drawing is switched on for the map
            // view right after.
            fragment.runWhenReady(CenterOnPointTask(fragment, point.lat, point.lon))
            mapPreviewFragment.getMapView().setDoDraw(true)

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(inputViewFlipper.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            ViewUtils.show(resultContainer)
            parseButton.isEnabled = true

            val name = point.name
            if (name != null) {
                nameTV.text = name
            }

            // Uses the activity's current format type and variant, with a space between latitude
            // and longitude.
            val formatter = createCoordFormatter(coordFormatType, coordFormatVariant)
            coordTV.text = formatter.format(point.lat, point.lon, " ")

            val location = currentLocation
            // Distance is shown only when a current location exists; otherwise distTV keeps its
            // previous text and visibility.
            if (location != null) {
                distTV.text = point.distanceText(this, location)
                distTV.visibility = View.VISIBLE
            }

            // Both lookups run only in portrait, and each is gated by its own flag.
            if (isPortrait) {
                if (resolvePlaceName) {
                    val lat = point.lat
                    val lon = point.lon
                    val onResult = PointCallback(2, point, this)
                    val onError = LookupErrorHandler(this)
                    // The place-name lookup is launched in a new main-thread scope, so this
                    // function returns without waiting for it.
                    CoroutineScope(Dispatchers.Main).launch {
                        lookupPlaceName(onResult, onError, lat, lon)
                    }
                }

                if (resolvePointInfo) {
                    PointInfoLookup.request(this, point.lat, point.lon, ActivityCallback(this, 3), IndexedCallback(29))
                }
            }

            val imInput = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imInput.isActive) {
                imInput.hideSoftInputFromWindow(parseButton.windowToken, 0)
            }
        } else {
            resetResult()

            // An out-of-range point gets err_out_of_range, and a failed parse gets error_occurred.
            val textStringId =
                if (point != null) {
                    R.string.err_out_of_range
                } else {
                    R.string.error_occurred
                }

            // ordinal 3: UTM input, ordinal 4: MGRS input
            when (created.format.ordinal) {
                // For any other format ordinal, no field error is set; only the reset and the
                // deselected button reflect the failure.
                3 -> utmZoneET.error = getString(textStringId)
                4 -> mgrsET.error = getString(textStringId)
            }

            parseButton.isSelected = false
        }
    } finally {
        // lock the screen orientation to the current one unless a fixed one is requested
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
            requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND &&
            requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER
        ) {
            requestedOrientation = requestedOrientation
        } else {
            // Being inside finally, this runs whether the result branch succeeded, failed or
            // threw. A square configuration falls back to unspecified instead of a fixed
            // orientation.
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT ->
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE ->
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Configuration.ORIENTATION_SQUARE ->
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    // Runs after the orientation step, and is not reached if the try block threw.
    invalidateOptionsMenu()
}

/**
 * Runs the progress animation and clears the running flag afterwards.
 */
suspend fun coordinateInputFlag(
    view: AnimatedProgressState,
    isPortrait: Boolean,
    scope: AnimationSpec<Float>,
    onSuccess: ProgressCallback,
) {
    // isAnimating is read before the animation so the finally block can clear it even when
    // animateTo is cancelled.
    val flag = view.isAnimating
    val time = view.progress
    try {
        // In portrait the progress restarts from 0; otherwise it continues from its current value
        // up to 1.
        if (isPortrait) {
            time.snapTo(0f)
        }
        time.animateTo(1f, scope, block = ProgressFrameListener(onSuccess, view, 0))
    } finally {
        flag.value = false
    }
}

/**
 * Ends the pending press with a release or a cancel and clears it.
 */
suspend fun markerUpdate(
    pressState: MutableState<PressInteraction.Press?>,
    targetState: Boolean,
    interactionSource: MutableInteractionSource?,
) {
    // Returns at once with no pending press, so a second call after clearing emits nothing.
    val press = pressState.value ?: return
    // A true targetState releases the press, and false cancels it.
    val interaction: Interaction =
        if (targetState) PressInteraction.Release(press) else PressInteraction.Cancel(press)
    interactionSource?.emit(interaction)
    // The state is cleared even when interactionSource is null and nothing was emitted.
    pressState.value = null
}

/**
 * The map screen's showTracks job: overlayRefresh of the tracks, zooming to them if center is set.
 */
class CoordinateInputCoroutine(
    private val activity: MallorcaMapsActivity,
    private val center: Boolean,
    private val mapOverlays: MapContext,
    private val trackIds: LongArray,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * center is passed as overlayRefresh's isPortrait argument, so it both reaches ImportWorker
     * and decides whether to zoom.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.overlayRefresh(mapOverlays, trackIds, center)
}

/**
 * Loads the bounds of the given items and redraws the map.
 */
suspend fun MallorcaMapsActivity.overlayRefresh(mapOverlays: MapContext, mapId: LongArray, isPortrait: Boolean) {
    // ImportWorker kind 2 puts the tracks on overlay 3 and returns their merged bounds
    val bb: BoundingBox? = withContext(
        Dispatchers.Default,
        ImportWorker(mapOverlays, mapId, this, isPortrait, null, 2) as suspend CoroutineScope.() -> Any?
    ) as BoundingBox?

    if (!isFinishing && !isDestroyed) {
        // Reached only while the activity is neither finishing nor destroyed. Zooming also needs
        // isPortrait and non-null bounds, while the redraw happens either way.
        if (isPortrait && bb != null) {
            zoomToBounds(bb, -1)
        }
        mapView.invalidate()
    }
}
