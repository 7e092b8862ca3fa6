package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
        v.initMap(ctx, tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), null, 39.6, 2.9, 14);
        MapContext mc = new MapContext(ctx, v);
        MarkerOverlay overlay = (MarkerOverlay) mc.getOverlay(2);
        assertSame(overlay, mc.markerOverlay);
        Waypoint centre = new Waypoint(1, "Centre", 39.6, 2.9, false, 0, 14);
        Waypoint east = new Waypoint(2, "East", 39.6, 2.91, false, 0, 14);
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

        // saved state keeps the ids and the focus
        Bundle out = new Bundle();
        overlay.saveState(out, "layer2");
        assertEquals(2, out.getLongArray("layer2").length);
        assertEquals(1L, out.getLong("layer2.focused"));
        overlay.removeLocations(Arrays.asList(2L));
        assertEquals(1, overlay.items.size());
        assertSame(centre, overlay.items.get(0));
    }
}
