/*
 * Runs ImportWorker, the loader the map screen's showTracks uses, directly in a coroutine against
 * a real offline ScreenTileMapView2 sized to 256 pixels. Tracks are recorded point by point into
 * the TrackRepositoryProvider singleton and saved for their ids. The worker is then run with those
 * ids, and its returned bounding box and the MapContext's track overlay are checked. A second run
 * with one id and no bounds flag checks the null result and that the shown tracks are replaced.
 */
package unnamed

import android.location.Location
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.miberen.mapapp.AtlTileCacheInfo
import com.miberen.mapapp.ScreenTileMapView2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportWorkerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * latLon must hold an even number of values, read as latitude, longitude pairs. The points go
     * in through insertPoint, and saveCurrentTrack then stores them as a track and returns its id.
     */
    private fun saveTrack(store: TrackRepositoryProvider, vararg latLon: Double): Long {
        for (i in latLon.indices step 2) {
            val l = Location("gps")
            l.latitude = latLon[i]
            l.longitude = latLon[i + 1]
            l.time = System.currentTimeMillis()
            store.insertPoint(l, 1f, 0f, null)
        }
        return store.saveCurrentTrack(Track4(-1, "t", null, null, 0.0, 0, 0, 0, 0))
    }

    /** As the map screen's showTracks runs it (overlayRefresh). */
    private fun load(mc: MapContext, ids: LongArray, bounds: Boolean): BoundingBox? = runBlocking {
        // The worker is cast to a suspend block and run on Dispatchers.Default. Its untyped result
        // is cast to BoundingBox?, which is null when bounds is false.
        withContext(Dispatchers.Default, ImportWorker(mc, ids, ctx, bounds, null, 2) as suspend CoroutineScope.() -> Any?) as BoundingBox?
    }

    @Test
    fun showTracksLoaderPutsTheTracksOnOverlay3AndReturnsTheirMergedBounds() {
        val v = ScreenTileMapView2(ctx)
        v.setOffline(true)
        // The view gets a fixed 256 by 256 pixel size through measure and layout before initMap,
        // as it would after layout on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 256, 256)
        // The temporary folder serves as the tile cache root. Offline mode keeps the map from
        // fetching tiles, and the map is centred on 39.6, 2.9 at zoom 12.
        v.initMap(ctx, tmp.root, AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 12)
        val mc = MapContext(ctx, v)
        val store = TrackRepositoryProvider.getInstance(ctx)
        val a = saveTrack(store, 39.5, 2.5, 39.6, 2.6)
        val b = saveTrack(store, 39.7, 2.8, 39.8, 2.9)

        // an unknown id is skipped; colours follow the position in ids
        val box = load(mc, longArrayOf(a, 999, b), true)!!
        // The merged box takes north 39.8 and east 2.9 from track b, and south 39.5 and west 2.5
        // from track a.
        assertEquals(39.8, box.north, 1e-6)
        assertEquals(39.5, box.south, 1e-6)
        assertEquals(2.5, box.west, 1e-6)
        assertEquals(2.9, box.east, 1e-6)
        val overlay = mc.trackOverlay
        // The unknown id 999 is left out, and a and b keep their order from ids.
        assertEquals(listOf(a, b), overlay.trackIds)
        // b sits at index 2 of ids, so it gets TRACK_COLORS[2], not [1]. The skipped id still uses
        // up a colour slot.
        assertEquals(MapContext.TRACK_COLORS[2], overlay.colorOf(b))

        // without the bounds flag the result is null; the tracks shown are replaced
        assertNull(load(mc, longArrayOf(a), false))
        assertEquals(listOf(a), overlay.trackIds)
    }
}
