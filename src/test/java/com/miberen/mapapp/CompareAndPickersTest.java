/*
 * Robolectric tests of three screens: the two-map comparison with its opacity seek bar, the
 * location picker, and the image frame editor. Each test builds its activity through Robolectric.
 * It then drives the activity with clicks, seek bar callbacks or synthetic touch events, and
 * checks the map view, fragment or result state that follows. The comparison and picker tests take
 * their layer ids from baseMaps, which reads the layer database the app fills. idle runs the main
 * looper tasks that clicks post, so their effects can be asserted.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ui.SMZoomControls;
import com.miberen.mapapp.ui.SetImageFrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import manager.LayerManager;
import unnamed.GeoPoint;
import unnamed.LayerToggleDialog;
import unnamed.MapInfo;

/** Compare two maps, pick a location from a small map, set an image frame. */
@RunWith(RobolectricTestRunner.class)
public class CompareAndPickersTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns the _id of the first two base maps in _id order: not overlays, not hidden, not user
     * defined. The tests rely on the database holding at least two such layers. The first serves
     * as the main map and the second as the compare layer or the picker's initial layer.
     */
    private long[] baseMaps() {
        try (Cursor c = LayerManager.getInstance(app).getReadableDatabase().query("layers", new String[]{"_id"},
                "overlay=0 AND hidden=0 AND user_defined=0", null, null, null, "_id")) {
            c.moveToFirst();
            long first = c.getLong(0);
            c.moveToNext();
            return new long[]{first, c.getLong(0)};
        }
    }

    /**
     * Runs the tasks already queued on the main looper, so that drawer openings and fragment
     * transactions posted by a click have happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void comparesTwoMapsWithTheOpacitySeekBarAndRestoresThem() {
        long[] ids = baseMaps();
        // The saved layer id, centre and zoom are what the activity opens on; commit writes them
        // synchronously before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("map.layer.id", ids[0])
                .putInt("map.lat", 39_570_000).putInt("map.lon", 2_650_000).putInt("map.zoom", 11).commit();
        ActivityController<CompareMapsActivity> c = Robolectric.buildActivity(CompareMapsActivity.class).setup();
        CompareMapsActivity a = c.get();
        assertEquals(ids[0], a.mapView.getTiledMapLayer().id);
        assertEquals(11, a.mapView.getZoomLevel());
        // the compare label opens the drawer at the compare tab; a tap there sets the compare layer
        a.findViewById(R.id.tv_layer_compare).performClick();
        idle();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment the adapter already holds for page 1, the compare
        // tab; its root view is the layer list.
        ListView list = (ListView) ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // Position 1 is expected to be the second base map; picking it sets that map as the
        // overlay with an opacity of 50.
        list.performItemClick(null, 1, 0);
        assertEquals(ids[1], a.mapView.getTiledOverlay().id);
        assertEquals(50, a.mapView.getTiledOverlay().opacity);
        SeekBar sb = a.findViewById(R.id.sb_opacity);
        // The listener is called directly, as a user drag would call it; progress 30 sets the
        // overlay opacity to 30 and the label alpha to 30 / 100 = 0.3.
        shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, 30, true);
        assertEquals(30, a.mapView.getTiledOverlay().opacity);
        assertEquals(0.3f, ((TextView) a.findViewById(R.id.tv_layer_compare)).getAlpha(), 1e-3);
        a.mapView.setCenter(39.6, 2.7);
        // Recreating the activity checks that the main layer, the compare layer, the opacity and
        // the centre moved to latitude 39.6 all survive a configuration change.
        c.recreate();
        a = c.get();
        assertEquals(ids[0], a.mapView.getTiledMapLayer().id);
        assertEquals(ids[1], a.mapView.getTiledOverlay().id);
        assertEquals(30, a.mapView.getTiledOverlay().opacity);
        assertEquals(39.6, a.mapView.fillCenter(null).latitude, 1e-6);
    }

    @Test
    public void picksTheMapCentreWithTheButtonAfterPanningAndZooming() {
        long[] ids = baseMaps();
        // The picker opens on the layer and centre passed as extras; the test expects zoom 12 at
        // start.
        Intent intent = new Intent(app, SelectLocationFromMapActivity.class).putExtra("layerId", ids[1])
                .putExtra("init_center", new GeoPoint(39.5, 2.6));
        ActivityController<SelectLocationFromMapActivity> c = Robolectric.buildActivity(SelectLocationFromMapActivity.class, intent).setup();
        SelectLocationFromMapActivity a = c.get();
        TileMapFragment f = (TileMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        ScreenTileMapView2 map = f.getMapView();
        assertEquals(ids[1], map.getTiledMapLayer().id);
        assertEquals(12, map.getZoomLevel());
        ((SMZoomControls) a.findViewById(R.id.zoom_controls)).getChildAt(0).performClick();
        assertEquals(13, map.getZoomLevel());
        long t = SystemClock.uptimeMillis();
        // A drag from x 200 to x 100 at constant y pulls the map 100 px to the left, so the centre
        // moves east and keeps its latitude, as the final assertions expect.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        // the layer button opens the layer chooser on this map; the waypoint button opens nothing here
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Menu item 1 opens the layer toggle dialog tagged layerToggle once the looper runs;
        // selecting the first map there switches this map's layer.
        assertTrue(toolbar.getMenu().performIdentifierAction(1, 0));
        idle();
        LayerToggleDialog dialog = (LayerToggleDialog) a.getSupportFragmentManager().findFragmentByTag("layerToggle");
        assertEquals(ids[1], dialog.currentMapId());
        MapInfo first = LayerManager.getInstance(app).getMaps(false, false).get(0);
        assertTrue(dialog.selectMap(first));
        assertEquals(first.getId(), map.getTiledMapLayer().id);
        // Menu item 2 is handled (the call returns true) but starts no activity on this screen.
        assertTrue(toolbar.getMenu().performIdentifierAction(2, 0));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The select button returns RESULT_OK with the current centre in the location extra:
        // latitude unchanged at 39.5, longitude east of 2.6 after the pan.
        a.findViewById(R.id.fab_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        GeoPoint picked = shadowOf(a).getResultIntent().getParcelableExtra("location");
        assertEquals(39.5, picked.latitude, 1e-6);
        assertTrue(picked.longitude > 2.6);
    }

    @Test
    public void movesAndResizesTheFrameOfTheGivenAspectRatio() {
        // Ratio 2.0 is width over height. The frame starts centred at half the view's width, from
        // l = w/4 to r = 3w/4, so its height is w/4, spread around h/2 to give t and b.
        Intent intent = new Intent(app, SetImageFrameActivity.class).putExtra("aspect_ratio", 2.0);
        SetImageFrameActivity a = Robolectric.buildActivity(SetImageFrameActivity.class, intent).setup().get();
        SetImageFrameView v = a.findViewById(R.id.img_frame_view);
        float w = v.getWidth(), h = v.getHeight();
        float l = w / 4, t = h / 2 - w / 8, r = w * 3 / 4, b = h / 2 + w / 8;
        // A touch at (2, 2) lies outside the frame and its handles, so the view declines it.
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 2, 2));
        // move the whole frame by 20 px
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2));
        touch(v, MotionEvent.ACTION_MOVE, w / 2 + 20, h / 2 + 20);
        touch(v, MotionEvent.ACTION_UP, w / 2 + 20, h / 2 + 20);
        // After the move the frame's top-left corner is at (l + 20, t + 20); the point (l - 15, t
        // - 15) is 35 px away from it on each axis and is declined.
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, l - 15, t - 15));
        // drag the bottom right handle out by 30 px; the height follows the ratio (15 px)
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, r + 20, b + 20));
        touch(v, MotionEvent.ACTION_MOVE, r + 50, b + 50);
        touch(v, MotionEvent.ACTION_UP, r + 50, b + 50);
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, r + 50, b + 35));
        touch(v, MotionEvent.ACTION_UP, r + 50, b + 35);
        // The resize leaves the top-left corner at (l + 20, t + 20), so a touch there is still
        // taken.
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, l + 20, t + 20));
    }

    /**
     * Feeds one event straight to the view's onTouchEvent, without parent dispatch, and returns
     * whether the view consumed it; down time and event time are the same.
     */
    private static boolean touch(SetImageFrameView v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
