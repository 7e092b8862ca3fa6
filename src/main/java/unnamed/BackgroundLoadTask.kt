package unnamed

import com.miberen.mapapp.AddLocalRenderedMapActivity
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo
import android.content.Context
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import org.mapsforge.map.reader.MapFile
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Background steps of MapSetupCoroutine. Kind 0: reads the header of the mapsforge file being added.
 * Gives its bounding box (null on failure, the exception in [errorRef]), fills [center] with its
 * start position (else the box centre), the activity's max zoom and the suggested start zoom.
 */
class BackgroundLoadTask private constructor(
    private val kind: Int,
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    private val f: Any?
) : suspend (CoroutineScope) -> Any? {

    constructor(activity: AddLocalRenderedMapActivity, initValuesRef: Ref.ObjectRef<Any?>, info: MapsforgeTileCacheInfo,
                file: File, center: MapCenter, errorRef: Ref.ObjectRef<Any?>) : this(0, activity, initValuesRef, info, file, center, errorRef)

    /** Kind 3: the presenter's results for the list near the location; counts them and flags any. */
    constructor(list: List<Any?>, presenter: ResultPresenter, flag: Ref.BooleanRef, context: Context, location: Location,
                counter: Ref.IntRef) : this(3, list, presenter, flag, context, location, counter)

    override suspend fun invoke(scope: CoroutineScope): Any? = if (kind == 3) {
        val results = (b as ResultPresenter).filter(a as List<Any?>, d as Context, e as Location)
        (f as Ref.IntRef).element = results.size
        (c as Ref.BooleanRef).element = results.isNotEmpty()
        results
    } else readHeader(a as AddLocalRenderedMapActivity, b as Ref.ObjectRef<Any?>, d as File, e as MapCenter, f as Ref.ObjectRef<Any?>)

    private fun readHeader(activity: AddLocalRenderedMapActivity, initValuesRef: Ref.ObjectRef<Any?>, file: File,
                           center: MapCenter, errorRef: Ref.ObjectRef<Any?>): Any? = try {
        val mapFile = MapFile(file)
        try {
            val header = mapFile.mapFileInfo
            val b = header.boundingBox
            val start = header.startPosition ?: b.centerPoint
            center.lat = start.latitude
            center.lon = start.longitude
            activity.maxZoom = header.zoomLevelMax.toInt()
            initValuesRef.element = InitValues(header.startZoomLevel?.toInt() ?: -1)
            BoundingBox(b.maxLatitude, b.maxLongitude, b.minLatitude, b.minLongitude)
        } finally {
            mapFile.close()
        }
    } catch (e: Exception) {
        errorRef.element = e
        null
    }
}
