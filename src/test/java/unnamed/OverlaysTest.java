/*
 * Renders map overlays into bitmaps and checks single pixels. view() builds an offline 512 by 512
 * map centred on 39.6, 2.9 at zoom 14, with its tile cache in a temporary folder. draw() paints
 * that map with all its overlays into a fresh bitmap. Each test gets an overlay from a MapContext
 * by number, feeds it a location, a track or a stored route, and expects the overlay's colour at
 * the pixel where that data falls. The scale-bar test calls the static length rule on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.AtlTileCacheInfo;
import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * Layout gives the view its 512 px size, so the centre passed to initMap falls on pixel 256,
     * 256.
     */
    private ScreenTileMapView2 view() {
        ScreenTileMapView2 v = new ScreenTileMapView2(ctx);
        v.setOffline(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 512, 512);
        v.initMap(ctx, tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 14);
        return v;
    }

    private static Bitmap draw(ScreenTileMapView2 v) {
        Bitmap shown = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());
        return shown;
    }

    @Test
    public void locationOverlayShowsTheFedLocationAndIsHitThere() {
        ScreenTileMapView2 v = view();
        MapContext mc = new MapContext(ctx, v);
        // The returned overlay is not kept; after this call the test reads the context's
        // locationOverlay and myLocationOverlay fields.
        mc.getOverlay(6);
        Location fix = new Location("gps");
        fix.setLatitude(39.6);
        fix.setLongitude(2.9);
        fix.setAccuracy(1f);
        mc.locationOverlay.onLocationChanged(fix, new HeadingOrientation(OrientationSource.COMPASS, 90f), true);
        Bitmap shown = draw(v);
        assertEquals(Color.parseColor("#ff1e88e5"), shown.getPixel(256, 256));
        // The touch is 4 px right of and 6 px above the marker's centre, so it checks a hit near
        // the drawn point, not only exactly on it.
        assertTrue(mc.myLocationOverlay.isHit(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 260, 250, 0)));
        // a fix that is not new is drawn grey
        mc.locationOverlay.onLocationChanged(fix, null, false);
        assertEquals(Color.GRAY, draw(v).getPixel(256, 256));
    }

    @Test
    public void trackOverlayDrawsTheTrackAsALineUntilTheTrackIsRemoved() {
        ScreenTileMapView2 v = view();
        MapContext mc = new MapContext(ctx, v);
        TrackOverlay overlay = (TrackOverlay) mc.getOverlay(3);
        // a west-east track through the centre of the view
        SegmentData segment = new SegmentData();
        ArrayList<TrackPoint> points = new ArrayList<>();
        points.add(new TrackPoint(39.6, 2.88));
        points.add(new TrackPoint(39.6, 2.92));
        segment.setPoints(points);
        TrackSegment track = new TrackSegment(new Track4(7L, "walk", null, null, 3400, 0, 2, 1, 0));
        track.segments.add(segment);
        overlay.addTrack(track, Color.BLUE, null);
        assertEquals(Color.BLUE, overlay.colorOf(7L));
        // Pixel 300 is 44 px east of the centre. At zoom 14 one pixel spans about 0.000086 degrees
        // of longitude, so this pixel lies near 2.9038, inside the track's span from 2.88 to 2.92.
        assertEquals(Color.BLUE, draw(v).getPixel(300, 256));
        overlay.removeTracks(Collections.singletonList(7L));
        assertTrue(overlay.trackIds.isEmpty());
        assertNotEquals(Color.BLUE, draw(v).getPixel(300, 256));
    }

    @Test
    public void scaleBarTakesTheLargestNiceLengthThatFits() {
        // 100 px at 3.7 m/px fit 370 m: 200 m; at 12 m/px 1200 m: 1 km
        assertEquals(200.0, ScaleBarOverlay.barLength(3.7, 100), 0);
        assertEquals(1000.0, ScaleBarOverlay.barLength(12, 100), 0);
        // 100 px at 50 m/px span exactly 5000 m, so a length equal to the room available is taken
        // as it is.
        assertEquals(5000.0, ScaleBarOverlay.barLength(50, 100), 0);
    }

    @Test
    public void routeOverlayDrawsAStoredRoute() {
        ScreenTileMapView2 v = view();
        ArrayList<GeoPoint> points = new ArrayList<>();
        points.add(new GeoPoint(39.58, 2.9));
        points.add(new GeoPoint(39.62, 2.9));
        // The route is stored first and then shown by its database id.
        long id = RouteDatabase.getInstance(ctx).insertRoute(new RouteRecord(new Route("north", -1L), null, points, null, new ArrayList<>()));
        RouteOverlay overlay = (RouteOverlay) new MapContext(ctx, v).getOverlay(10);
        overlay.showRoutes(ctx, id);
        assertEquals(1, overlay.getRouteIds().size());
        // Row 200 is 56 px north of the centre, at about latitude 39.6037. That is inside the
        // route's span from 39.58 to 39.62 on the centre's meridian.
        assertEquals(overlay.getLineColor(id), draw(v).getPixel(256, 200));
    }
}
