/*
 * Exercises stored shapes from store to screen. Shapes are built with style suppliers and saved as
 * one collection by JpcShapeStore. They are drawn by the overlay that MapContext returns for
 * number 27 on an offline 512 by 512 map at zoom 14, and found again by pixel. Another test shows
 * the waypoint picker dialog from a host activity and checks that the picked waypoint's id goes
 * back with the request code. The last test checks that the shape list and grid activities show a
 * saved collection's names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.AtlTileCacheInfo;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.ShapeGridViewFragmentActivity;
import com.miberen.mapapp.shapes.JPCShapeListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void storedPathAndPolygonAreReadBackAndDrawn() {
        // a west-east path through the centre and a green square north of it
        PathShape path = new PathShape(ctx, DatafieldItem.nextId++, new ShapeStyleSupplier(ctx, 0));
        path.addPoint(new GeoPoint(39.6, 2.88));
        path.addPoint(new GeoPoint(39.6, 2.92));
        path.infos.put("Length", "3.4 km");
        PolygonShape area = new PolygonShape(DatafieldItem.nextId++, new ShapeStyleSupplier(ctx, 1));
        area.style.fillColor = Color.GREEN;
        area.addPoint(new GeoPoint(39.605, 2.89));
        area.addPoint(new GeoPoint(39.615, 2.89));
        area.addPoint(new GeoPoint(39.615, 2.91));
        area.addPoint(new GeoPoint(39.605, 2.91));
        ShapeCollection shapes = new ShapeCollection();
        shapes.add(path);
        shapes.add(area);
        JpcShapeStore store = JpcShapeStore.holder.get(ctx);
        long id = store.store(shapes, "Measure", "Path");
        // An empty collection is not stored and yields -1 instead of an id.
        assertEquals(-1, store.store(new ShapeCollection(), "Measure", "Path"));

        ScreenTileMapView2 v = new ScreenTileMapView2(ctx);
        v.setOffline(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        // With the view laid out at 512 px, the map centre 39.6, 2.9 falls on pixel 256, 256,
        // which the path passes through.
        v.layout(0, 0, 512, 512);
        v.initMap(ctx, tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 14);
        MapContext mc = new MapContext(ctx, v);
        ShapeOverlay overlay = (ShapeOverlay) mc.getOverlay(27);
        overlay.showShapes(ctx, id);
        Bitmap shown = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());

        // The centre pixel lies on the path, and the square, which starts at 39.605, does not
        // cover it.
        assertEquals(0xffe53935, shown.getPixel(256, 256));
        // Row 106 is 150 px north of the centre. At latitude 39.6 and zoom 14 a pixel spans about
        // 0.000066 degrees, so the row sits near 39.6099, inside the square's 39.605 to 39.615.
        assertEquals(Color.GREEN, shown.getPixel(256, 106));
        ZoneItem zone = mc.zoneList.zones.get(0);
        // The context's zone list holds the drawn collection, and the zone's shape info carries
        // the id the store returned.
        assertEquals(DrawState.DrawnFull, zone.drawState);
        assertEquals(id, zone.shape.info.id);
        DatafieldItem hit = overlay.findItemAt(256, 106);
        assertTrue(hit instanceof PolygonShape);
        // Pixel 300, 258 is 44 px east and 2 px south of the centre, near longitude 2.9038 and
        // just off the path's line. It still finds the path, whose infos hold the length text.
        assertEquals("3.4 km", overlay.findItemAt(300, 258).infos.get("Length"));
        // The corner 500, 500 is about 244 px east, near longitude 2.921. That is past the path's
        // end at 2.92 and south of the square.
        assertNull(overlay.findItemAt(500, 500));
    }

    /** "Append waypoint" of the measure mode offers the waypoint nearest the map centre first. */
    @Test
    public void waypointPickedForAMeasurementGoesToTheHost() {
        WaypointStore store = WaypointStore.getInstance(ctx);
        store.insertWaypoint(new Waypoint(41.0, 2.0, 0L, "Far"), false);
        long near = store.insertWaypoint(new Waypoint(39.6, 2.9, 0L, "Near"), false);
        UnitDialogsTest.Host host = Robolectric.buildActivity(UnitDialogsTest.Host.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("reqCode", 2318);
        Location loc = new Location("");
        loc.setLatitude(39.6);
        loc.setLongitude(2.9);
        args.putParcelable("orderLoc", loc);
        WaypointSelectDialogFragment dlg = new WaypointSelectDialogFragment();
        dlg.setArguments(args);
        DialogShowHelper.show(host, dlg, "dialog");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        AlertDialog d = (AlertDialog) dlg.getDialog();
        // The near waypoint equals orderLoc and comes first although it was inserted after the far
        // one. So the order follows distance from that location, not insertion.
        assertEquals("Near", d.getListView().getAdapter().getItem(0));
        // The click delivers the request code from the arguments to the host, with the chosen
        // waypoint's id in the wpId extra.
        d.getListView().performItemClick(null, 0, 0);
        assertEquals(2318, host.code);
        assertEquals(near, host.intent.getLongExtra("wpId", -1));
    }

    /** The shapes list and the shapes grid name a saved shape. */
    @Test
    public void shapeListNamesTheSavedShape() {
        ShapeCollection shapes = new ShapeCollection();
        PathShape path = new PathShape(ctx, DatafieldItem.nextId++, new ShapeStyleSupplier(ctx, 0));
        path.addPoint(new GeoPoint(39.6, 2.9));
        shapes.add(path);
        JpcShapeStore.getInstance(ctx).store(shapes, "Measure", "Path");

        JPCShapeListActivity act = Robolectric.buildActivity(JPCShapeListActivity.class).setup().get();
        // The list item joins the collection's two names with a line break, while the grid shows
        // only the first name.
        assertEquals("Measure\nPath", act.listView.getAdapter().getItem(0));
        ShapeGridViewFragmentActivity grid = Robolectric.buildActivity(ShapeGridViewFragmentActivity.class).setup().get();
        assertEquals("Measure", grid.fragment.gridView.getAdapter().getItem(0));
    }
}
