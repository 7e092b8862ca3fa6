/*
 * Robolectric test that TrimTrackActivity opens its map view on the layer, center and zoom saved
 * in default shared preferences. It picks a layer id from the layers table and writes it with a
 * position and zoom. It then starts the activity, searches the view tree for the map view and
 * compares that view's layer id, zoom level and center with what was written.
 */
package com.miberen.mapapp.jpc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.ScreenTileMapView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import manager.LayerManager;
import unnamed.GeoPoint;

@RunWith(RobolectricTestRunner.class)
public class TrimTrackActivityTest {
    /** The screen shows the map at the stored layer, position and zoom. */
    @Test
    public void opensMapAtStoredLayerAndPosition() {
        Application app = ApplicationProvider.getApplicationContext();
        long id;
        // Sorting by _id descending makes the first row the highest id among layers with overlay
        // and hidden both 0; the test needs at least one such row, since getLong on an empty
        // cursor fails.
        try (Cursor c = LayerManager.getInstance(app).getReadableDatabase().query("layers", new String[]{"_id"},
                "overlay=0 AND hidden=0", null, null, null, "_id DESC")) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        // Coordinates are written as integers in millionths of a degree: 39_570_000 comes back as
        // latitude 39.57 and 2_650_000 as longitude 2.65, per the center asserts. commit() writes
        // synchronously, so the values are saved before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("map.layer.id", id)
                .putInt("map.lat", 39_570_000).putInt("map.lon", 2_650_000).putInt("map.zoom", 11).commit();
        TrimTrackActivity a = Robolectric.buildActivity(TrimTrackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTileMapView2 map = find(a.getWindow().getDecorView());
        assertEquals(id, map.getTiledMapLayer().id);
        assertEquals(11, map.getZoomLevel());
        GeoPoint center = map.fillCenter(null);
        assertEquals(39.57, center.latitude, 1e-6);
        assertEquals(2.65, center.longitude, 1e-6);
    }

    /**
     * Depth-first search that returns the first ScreenTileMapView2 in child order, or null when
     * there is none, in which case the asserts fail with a NullPointerException.
     */
    private static ScreenTileMapView2 find(View v) {
        if (v instanceof ScreenTileMapView2) return (ScreenTileMapView2) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ScreenTileMapView2 m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
