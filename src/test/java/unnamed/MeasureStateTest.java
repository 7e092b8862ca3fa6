/*
 * Checks the measuring tool's figures against Android's own geodesic distance. Each test lays out
 * a 512 by 512 map view, asks a MapContext for overlay 26 and uses it as a MeasureState, feeds it
 * points, and reads the figures that calculate writes into a MeasureFormats. Undo and redo go
 * through the state's history, so each step is checked by the points left and by the selected
 * point. The last test writes a Measurement row straight into the repository's database and reads
 * it back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureStateTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * Location.distanceBetween writes the metres into the first slot of the result array, which is
     * returned.
     */
    private static float dist(GeoPoint a, GeoPoint b) {
        float[] r = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        return r[0];
    }

    /**
     * The view is measured and laid out before the MapContext is built, so the overlay starts with
     * a 512 px square view.
     */
    private MeasureState measure(ScreenTileMapView2 view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 512, 512);
        return (MeasureState) new MapContext(ctx, view).getOverlay(26);
    }

    /** Measuring a path gives its length; undo removes the last point, redo adds it again. */
    @Test
    public void pathLengthAndUndo() {
        ScreenTileMapView2 view = new ScreenTileMapView2(ctx);
        MeasureState m = measure(view);
        GeoPoint a = new GeoPoint(39.57, 2.65);
        GeoPoint b = new GeoPoint(39.58, 2.65);
        GeoPoint c = new GeoPoint(39.58, 2.67);
        m.addPoint(view, a);
        m.addPoint(view, b);
        m.addPoint(view, c);
        MeasureFormats f = new MeasureFormats();
        // The expected sum is about 1.11 km from a to b, which is 0.01 degree of latitude. Added
        // to that is about 1.72 km from b to c, which is 0.02 degree of longitude scaled by the
        // cosine of 39.58 degrees.
        m.calculate(f);
        assertEquals(dist(a, b) + dist(b, c), f.length, 0.5);

        assertTrue(m.history.undo());
        assertEquals(2, m.points.size());
        // Undo takes c away and leaves b, now the last point, as the selected point.
        assertSame(b, m.selectedPoint);
        m.calculate(f);
        assertEquals(dist(a, b), f.length, 0.5);
        assertTrue(m.history.redo());
        assertSame(c, m.points.get(2));
        // The one undone step has been redone already, so nothing is left to redo.
        assertFalse(m.history.redo());
    }

    /** An area gives its size and a perimeter that closes the ring; a removed point comes back by undo. */
    @Test
    public void areaAndRemove() {
        ScreenTileMapView2 view = new ScreenTileMapView2(ctx);
        MeasureState m = measure(view);
        m.type = MeasureType.AREA;
        // about 1 km by 1 km at the equator
        GeoPoint[] pts = {new GeoPoint(0, 0), new GeoPoint(0, 0.008993), new GeoPoint(0.008993, 0.008993), new GeoPoint(0.008993, 0)};
        for (GeoPoint p : pts) {
            m.addPoint(view, p);
        }
        MeasureFormats f = new MeasureFormats();
        m.calculate(f);
        assertEquals(1.0e6, f.area, 1.0e4);
        // Four sides of about 1000 m give 4000 m only when the edge from the fourth point back to
        // the first is counted. Three sides would give 3000 m, far outside the 20 m tolerance.
        assertEquals(4000, f.length, 20);

        m.history.execute(new RemovePointCommand(m, view, pts[1]));
        assertEquals(3, m.points.size());
        assertNull(m.selectedPoint);
        m.history.undo();
        // Undo puts the removed point back at its former index 1, not at the end.
        assertSame(pts[1], m.points.get(1));
    }

    /** A saved measurement comes back with its type, centre and points. */
    @Test
    public void storeMeasurement() {
        MeasurementRepository repo = MeasurementRepository.holder.get(ctx);
        java.util.ArrayList<GeoPoint> pts = new java.util.ArrayList<>();
        pts.add(new GeoPoint(39.5, 2.6));
        pts.add(new GeoPoint(39.6, 2.7));
        // The row is written with the raw insert and toValues, and the id that insert returns is
        // the key used to load it.
        long id = repo.db.insert("measurements", "_id", repo.toValues(new Measurement(-1L, "walk", "", 5L, MeasureType.PATH.code, 39.55, 2.65, 14, pts)));
        assertEquals(1, repo.count());
        Measurement m = repo.load(id);
        assertEquals("walk", m.name);
        // Type 0 is the code of MeasureType.PATH that was passed in when the row was written.
        assertEquals(0, m.type);
        assertEquals(14, m.zoom);
        assertEquals(2.7, m.points.get(1).longitude, 1e-9);
        // An id with no row loads as null.
        assertNull(repo.load(id + 1));
    }
}
