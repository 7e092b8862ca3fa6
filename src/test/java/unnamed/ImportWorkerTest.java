package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.AtlTileCacheInfo;
import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class ImportWorkerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = ApplicationProvider.getApplicationContext();

    private long saveTrack(TrackRepositoryProvider store, double lat1, double lon1, double lat2, double lon2) {
        for (double[] p : new double[][]{{lat1, lon1}, {lat2, lon2}}) {
            Location l = new Location("gps");
            l.setLatitude(p[0]);
            l.setLongitude(p[1]);
            l.setTime(System.currentTimeMillis());
            store.insertPoint(l, 1f, 0f, null);
        }
        return store.saveCurrentTrack(new Track4(-1, "t", null, null, 0, 0, 0, 0, 0));
    }

    @Test
    public void showTracksLoaderPutsTheTracksOnOverlay3AndReturnsTheirMergedBounds() throws Exception {
        ScreenTileMapView2 v = new ScreenTileMapView2(ctx);
        v.setOffline(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 256, 256);
        v.initMap(ctx, tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 12);
        MapContext mc = new MapContext(ctx, v);
        TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(ctx);
        long a = saveTrack(store, 39.5, 2.5, 39.6, 2.6);
        long b = saveTrack(store, 39.7, 2.8, 39.8, 2.9);
        // an unknown id is skipped
        long[] ids = {a, 999, b};

        BoundingBox box = (BoundingBox) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2) new ImportWorker(mc, ids, ctx, true, null, 2));
        assertEquals(39.8, box.north, 1e-6);
        assertEquals(39.5, box.south, 1e-6);
        assertEquals(2.5, box.west, 1e-6);
        assertEquals(2.9, box.east, 1e-6);
        TrackOverlay overlay = mc.trackOverlay;
        assertEquals(2, overlay.tracks.size());
        assertTrue(overlay.trackIds.contains(a) && overlay.trackIds.contains(b));
        // colours follow the position in ids
        assertEquals(MapContext.TRACK_COLORS[2], overlay.colorOf(b));

        // without the bounds flag the result is null
        assertEquals(null, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2) new ImportWorker(mc, new long[]{a}, ctx, false, null, 2)));
        assertEquals(1, overlay.tracks.size());
    }
}
