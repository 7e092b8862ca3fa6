/*
 * Covers MarkerOverlay, layer 2 of a MapContext, with native graphics so drawn pixels can be read.
 * One test draws two stored waypoints on a 512-pixel offline map and checks the marker colour,
 * label, tap focus, bubble and removal. Another saves the overlay's state to a Bundle, sends it
 * through a Parcel and restores it. The last starts MallorcaMapsActivity and waits for the pinned
 * waypoints to appear. The polling loops sleep and idle the main looper until background loading
 * has delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.AtlTileCacheInfo;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerOverlayTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void waypointsAreDrawnAsMarkersWithTheirNamesAndATapSelectsOne() {
        ScreenTileMapView2 v = new ScreenTileMapView2(ctx);
        v.setOffline(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 512, 512);
        // The map is centred exactly on the Centre waypoint at zoom 14, so that waypoint projects
        // onto the view's middle pixel, 256, 256.
        v.initMap(ctx, tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 14);
        MapContext mc = new MapContext(ctx, v);
        // getOverlay(2) must return the same object as the markerOverlay field.
        MarkerOverlay overlay = (MarkerOverlay) mc.getOverlay(2);
        assertSame(overlay, mc.markerOverlay);
        Waypoint centre = new Waypoint(-1, "Centre", 39.6, 2.9, false, 0, 14);
        // East lies 0.01° east of Centre. At zoom 14 with 256-pixel tiles that is about 256 ×
        // 16384 / 360 × 0.01 ≈ 117 pixels to the right.
        Waypoint east = new Waypoint(-1, "East", 39.6, 2.91, false, 0, 14);
        WaypointStore store = WaypointStore.getInstance(ctx);
        // The ids from insertWaypoint are written back into the objects, so removeLocations can
        // match them later.
        centre.id = store.insertWaypoint(centre, false);
        east.id = store.insertWaypoint(east, false);
        overlay.setItems(Arrays.asList(centre, east));

        Bitmap shown = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());
        // the default icon (red) sits on the waypoint, the name below it
        assertEquals(Color.parseColor("#D32F2F"), shown.getPixel(256, 256));
        MarkerItem item = overlay.findOverlayItem(centre);
        assertTrue(item.labelDrawn && item.visible);
        assertEquals("Centre", item.label);

        // a tap on the marker focuses its waypoint; the bubble starts with its name
        assertTrue(overlay.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 258, 254, 0)));
        assertSame(centre, overlay.focusedLocation);
        assertTrue(overlay.buildBubbleText(centre).startsWith("Centre\n"));
        // its bubble opens below the marker
        int before = shown.getPixel(256, 290);
        // The redraw after focusing puts the bubble in place. The pixel 34 pixels below the marker
        // changes only if the bubble covers it.
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());
        assertNotEquals(before, shown.getPixel(256, 290));

        // removeLocations takes waypoint ids, so only Centre is left.
        overlay.removeLocations(Arrays.asList(east.id));
        assertEquals(Arrays.asList(centre), overlay.items);
    }

    @Test
    public void savedStateBringsBackTheWaypointsAndTheFocus() throws Exception {
        WaypointStore store = WaypointStore.getInstance(ctx);
        Waypoint wp = new Waypoint(39.6, 2.9, 0, "Saved");
        wp.id = store.insertWaypoint(wp, false);
        MarkerOverlay overlay = new MarkerOverlay(ctx, 8);
        overlay.setItems(Arrays.asList(wp));
        overlay.selectItem(wp);
        Bundle out = new Bundle();
        // The "layer2" key must be passed again to restoreState to find this state.
        overlay.saveState(out, "layer2");
        // as after a process death: through a parcel
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading with the test's class loader lets the bundle's parcelable contents be
        // unmarshalled.
        Bundle in = parcel.readBundle(getClass().getClassLoader());

        MarkerOverlay restored = new MarkerOverlay(ctx, 8);
        // Restoring reloads the waypoints in the background. The loop waits for loaded for at most
        // 100 rounds of 20 ms.
        restored.restoreState(null, in, "layer2");
        for (int i = 0; i < 100 && !restored.loaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(wp.id, ((Waypoint) restored.items.get(0)).id);
        // The focused waypoint comes back with its name, not just its id.
        assertEquals("Saved", restored.focusedLocation.name);
    }

    @Test
    public void theMapStartsWithThePinnedWaypoints() throws Exception {
        WaypointStore store = WaypointStore.getInstance(ctx);
        Waypoint pinned = new Waypoint(39.6, 2.9, 0, "Pinned");
        pinned.id = store.insertWaypoint(pinned, false);
        pinned.pinned = true;
        // setPinned stores the flag set on the line before. "Other" stays unpinned and must not be
        // shown, hence the size of 1 below.
        store.setPinned(pinned);
        store.insertWaypoint(new Waypoint(39.7, 2.9, 0, "Other"), false);
        // BackgroundJob case 7 loads them off the main thread when the map is ready (items first, then their markers)
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        MarkerOverlay overlay = (MarkerOverlay) activity.overlayManager.getOverlay(2);
        // Waits at most 400 rounds of 20 ms, about 8 s. Layer 2 is looked up again each round, so
        // an overlay object created after the first lookup is still seen.
        for (int i = 0; i < 400 && overlay.overlayItems.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            overlay = (MarkerOverlay) activity.overlayManager.getOverlay(2);
        }
        assertEquals(1, overlay.items.size());
        Waypoint shown = (Waypoint) overlay.items.get(0);
        assertEquals("Pinned", shown.name);
        ScreenTileMapView2 v = activity.getMapView();
        // The label is read after one draw, as in the first test, where label and labelDrawn are
        // checked after drawBitmap.
        v.drawBitmap(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888), 0, 0, v.getMapOverlays());
        assertEquals("Pinned", overlay.findOverlayItem(shown).label);
    }
}
