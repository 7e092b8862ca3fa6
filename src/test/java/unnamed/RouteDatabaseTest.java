/*
 * Imports routes from small GPX and KML files through RouteDatabase.importRoute and reads them
 * back: the route record, its point list, its optional contour and the names the database hands
 * out. One test turns on simplification. It checks that the reduced line is stored while the full
 * line is kept as the contour, and that a reversed duplicate starts at the old last point.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteDatabaseTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final RouteDatabase db = RouteDatabase.getInstance(ctx);

    /**
     * Each call writes the same cache file anew, so any test can call it without clearing anything
     * first.
     */
    private Uri gpx() throws Exception {
        File f = new File(ctx.getCacheDir(), "r.gpx");
        try (FileWriter w = new FileWriter(f)) {
            // three points on a meridian, 0.001 degrees (about 111 m) apart
            w.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"><rte><name>R</name>"
                    + "<rtept lat=\"39.000\" lon=\"2\"/><rtept lat=\"39.001\" lon=\"2\"/><rtept lat=\"39.002\" lon=\"2\"/>"
                    + "</rte></gpx>");
        }
        return Uri.fromFile(f);
    }

    @Test
    public void importedRouteHasItsPointsAndDistance() throws Exception {
        long[] ids = db.importRoute(ctx, ExportFormat.GPX, gpx(), "Ride", null, new ImportOptions());
        Route route = db.getRouteById(ids[0]);
        assertEquals("Ride", route.name);
        assertEquals(3, route.pointCount);
        // Two gaps of 0.001 degree of latitude, about 111 m each, give the 222 m distance.
        assertEquals(222.0, route.distance, 1.0);
        assertEquals(3, db.loadRoutePoints(ids[0]).size());
        // Without simplification no contour is stored.
        assertNull(db.loadContour(ids[0]));
        // "Ride" is taken by the import above, so the next free name gets the suffix 1.
        assertEquals("Ride 1", db.uniqueRouteName("Ride"));
    }

    @Test
    public void kmlImportKeepsTheLine() throws Exception {
        File f = new File(ctx.getCacheDir(), "r.kml");
        try (FileWriter w = new FileWriter(f)) {
            // KML lists longitude before latitude, so "2,39.001" is the point at latitude 39.001.
            w.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>K</name>"
                    + "<LineString><coordinates>2,39 2,39.001 2,39.002</coordinates></LineString></Placemark></Document></kml>");
        }
        long id = db.importRoute(ctx, ExportFormat.KML, Uri.fromFile(f), "Line", null, new ImportOptions())[0];
        assertEquals(3, db.getRouteById(id).pointCount);
        assertEquals(39.002, ((GeoPoint) db.loadRoutePoints(id).get(2)).latitude, 1e-9);
    }

    @Test
    public void simplifiedImportKeepsTheOriginalAsContour() throws Exception {
        ImportOptions options = new ImportOptions();
        options.simplify = true;
        long id = db.importRoute(ctx, ExportFormat.GPX, gpx(), "Ride", null, options)[0];
        Route route = db.getRouteById(id);
        assertEquals("Ride (DP)", route.name);
        // The middle point lies on the straight line between the ends, so simplification keeps
        // only the first and last of the three.
        assertEquals(2, db.loadRoutePoints(id).size());
        assertTrue(route.hasContour);
        // The three unsimplified points stay as the contour.
        assertEquals(3, db.loadContour(id).size());
        long reversed = db.duplicateRoute(true, id);
        // The duplicate's first point is the original's last one, at latitude 39.002.
        assertEquals(39.002, db.getFirstRoutePoint(reversed).latitude, 1e-9);
    }
}
