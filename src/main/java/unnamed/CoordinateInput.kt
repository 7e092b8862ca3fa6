package unnamed

import android.content.Context
import android.location.Location
import android.widget.TextView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import com.miberen.mapapp.AddWaypointFromCoordinatesActivity
import com.miberen.mapapp.TileMapPreviewFragment

/** Input formats of the coordinates screen; the ordinal is what the parse checks (3 UTM, 4 MGRS). */
enum class InputFormat { LATLON, DM, DMS, UTM, MGRS }

/** Typed coordinates: lat/lon texts, UTM zone (e.g. "31T"), easting, northing, or one MGRS text. */
class CoordinateInput(@JvmField val format: InputFormat, vararg texts: String) {
    @JvmField val texts: List<String> = texts.toList()
}

/** A parsed point; the name comes from the place lookup. */
class ParsedPoint(@JvmField val lat: Double, @JvmField val lon: Double, @JvmField var name: String?) {
    fun distanceText(ctx: Context, from: Location): String {
        val to = Location("").also { it.latitude = lat; it.longitude = lon }
        return UnitFormatter2.formatDistanceAuto(from.distanceTo(to).toDouble(), false, null).format(ctx, DistanceUnit.NORMAL)
    }
}

/** Centres the preview map on the point once the map is ready. */
class CenterOnPointTask(private val fragment: TileMapPreviewFragment, private val lat: Double, private val lon: Double) : Runnable {
    override fun run() {
        fragment.getMapView().setCenter(lat, lon)
        fragment.getMapView().postInvalidate()
    }
}

/** Place-name result of the coordinates screen (kind 2): the name goes on the point and its line. */
class PointCallback(private val kind: Int, private val point: ParsedPoint, private val activity: AddWaypointFromCoordinatesActivity) {
    fun onResult(name: String) {
        point.name = name
        activity.nameTV.text = name
    }
}

/** A failed place lookup leaves the result as it is. */
class LookupErrorHandler(private val activity: AddWaypointFromCoordinatesActivity) {
    fun onError(e: Exception) {}
}

/** Result slot of a point-info lookup (the slot number names the line it fills). */
class IndexedCallback(@JvmField val index: Int)

/** The height of a point from the height server, shown in the screen's subtitle. */
object PointInfoLookup {
    @JvmStatic
    fun request(activity: AddWaypointFromCoordinatesActivity, lat: Double, lon: Double, onResult: ActivityCallback, slot: IndexedCallback) {
        ServerRepository.fetchHeight(activity, GeoPoint(lat, lon), { h -> activity.supportActionBar?.subtitle = h.getDisplayText(activity) }, { })
    }
}

/** The pending presses of a clickable node. */
open class ClickableNodeBase {
    var primaryPress: PressInteraction.Press? = null
    var secondaryPress: PressInteraction.Press? = null
}

object PressIndication {
    /** Delay before a press shows (the tap timeout). */
    const val DELAY_MILLIS = 100L
}

/** An animated progress: its value and whether it is running. */
class AnimatedProgressState(val isAnimating: MutableState<Boolean>, val progress: Animatable<Float, AnimationVector1D>)

/** Frame listener of a progress animation: reports each value in percent. */
class ProgressFrameListener(private val callback: ProgressCallback, private val state: AnimatedProgressState, private val kind: Int) :
    (Animatable<Float, AnimationVector1D>) -> Unit {
    override fun invoke(a: Animatable<Float, AnimationVector1D>) = callback.onProgress((a.value * 100).toInt())
}
