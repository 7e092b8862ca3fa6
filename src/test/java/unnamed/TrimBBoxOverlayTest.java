/*
 * Checks, on a 512 by 512 pixel map view centred at 39.6, 2.9, that the trim overlay's bounding
 * box matches the map points under its frame corners. The frame's screen edges are turned into map
 * points with fromScreen: the top-left corner gives north and west, and the bottom-right corner
 * gives south and east. The overlay is drawn once onto a bitmap of the same size before its box or
 * frame is read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrimBBoxOverlayTest {
    /** The tile download frame gives the map area inside it; the default frame lies inside the view. */
    @Test
    public void frameGivesBoundingBox() {
        Context ctx = ApplicationProvider.getApplicationContext();
        ScreenTileMapView2 view = new ScreenTileMapView2(ctx);
        view.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 512, 512);
        view.setCenter(39.6, 2.9);
        TrimBBoxOverlay trim = (TrimBBoxOverlay) new MapContext(ctx, view).getOverlay(15);
        trim.draw(new Canvas(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)), view, null, null);

        BoundingBox box = trim.getBBox();
        GeoPoint nw = view.fromScreen(trim.left, trim.top, null);
        GeoPoint se = view.fromScreen(trim.right, trim.bottom, null);
        assertEquals(nw.latitude, box.north, 1e-9);
        assertEquals(nw.longitude, box.west, 1e-9);
        assertEquals(se.latitude, box.south, 1e-9);
        assertEquals(se.longitude, box.east, 1e-9);
        assertTrue(box.contains(39.6, 2.9));
        GeoPoint corner = view.fromScreen(0, 0, null);
        // Screen y grows downward, so a frame inset from the view edges has a north below the
        // view's top-left latitude and a west further east than its longitude.
        assertTrue(box.north < corner.latitude && box.west > corner.longitude);
    }
}
