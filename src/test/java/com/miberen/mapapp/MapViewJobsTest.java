/*
 * Checks the map view behaviour of the main activity across its lifecycle. This covers restoring
 * and saving position, zoom and layer in the default shared preferences, zoom controls and the
 * slider's undo, overlay opacity, north-up and the grid. It also covers switching to a map away
 * from its area, bringing back overlays and tracks, tap handling, the layer chooser, attribution,
 * and following a fed location while data fields update. Activities are built from an empty
 * intent, and start() waits for mapReady. Several tests write preferences or layer rows before
 * calling start(), so the activity reads them during creation.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import manager.LayerManager;
import unnamed.BoundingBox;
import unnamed.Constants;
import unnamed.CopyrightNoticeDialogFragment;
import unnamed.GeoPoint;
import unnamed.GridOverlay;
import unnamed.GridType;
import unnamed.FieldView;
import unnamed.InfoFieldsManager;
import unnamed.Track4;
import unnamed.TrackRepositoryProvider;
import java.util.List;
import unnamed.ZoomSliderFragment;

/** The map jobs of the main screen: position, zoom, layers, grid, location and datafields. */
@RunWith(RobolectricTestRunner.class)
public class MapViewJobsTest {
    /**
     * The application context that the preferences, the layer database and the track store are all
     * taken from.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Builds and sets up a new activity on each call, then waits up to about 5 s for mapReady. It
     * does not assert that the map became ready.
     */
    private ActivityController<MallorcaMapsActivity> start() {
        ActivityController<MallorcaMapsActivity> c = Robolectric.buildActivity(MallorcaMapsActivity.class,
                new Intent()).setup();
        waitFor(() -> c.get().mapReady);
        return c;
    }

    /** Idles the main looper, with real sleeps for the app's background work, until done (5 s at most). */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // 250 rounds of 20 ms give about 5 s in total. Unlike the other files' waits, this one
        // returns silently if the condition never holds, and the callers' own assertions catch
        // that.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // real time; SystemClock.sleep only moves the clock
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the id of the newest matching layer row, because rows are ordered by _id descending.
     * With no match, reading column 0 throws, since moveToFirst's result is not checked.
     */
    private long layerId(String where) {
        try (Cursor c = LayerManager.getInstance(app).getReadableDatabase().query("layers", new String[]{"_id"},
                where, null, null, null, "_id DESC")) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void opensAtTheSavedLayerPlaceAndZoomAndSavesThemOnPause() {
        // Positions are stored as integer millionths of a degree. For example, 39_570_000 is
        // 39.57°, which the check below expects within 0.001.
        long id = layerId("overlay=0");
        prefs.edit().putLong("map.layer.id", id).putInt("map.lat", 39_570_000).putInt("map.lon", 2_650_000)
                .putInt("map.zoom", 10).putInt("scount", 2).commit();
        ActivityController<MallorcaMapsActivity> c = start();
        ScreenTileMapView2 map = c.get().getMapView();
        assertEquals(id, map.getTiledMapLayer().id);
        assertEquals(10, map.getZoomLevel());
        assertEquals(39.57, map.fillCenter(null).latitude, 1e-3);
        map.setCenter(40.0, 3.0);
        map.setZoomLevel(12);
        // Pausing writes the new centre, zoom and layer id back. For example, 40.0° is read back
        // as 40_000_000, within 1000.
        c.pause();
        assertEquals(40_000_000, prefs.getInt("map.lat", 0), 1000);
        assertEquals(12, prefs.getInt("map.zoom", 0));
        assertEquals(id, prefs.getLong("map.layer.id", -1));
    }

    @Test
    public void firstStartShowsTheDefaultPlace() {
        // With no saved position, the map opens at the centre of Constants.defaultPosition.
        GeoPoint c = start().get().getMapView().fillCenter(null);
        assertEquals(BoundingBox.center(Constants.defaultPosition).latitude, c.latitude, 1e-3);
    }

    @Test
    public void zoomButtonsVolumeKeysAndSliderWithUndo() {
        // Zoom 8 is saved and volume-key zooming is switched on before the activity starts.
        prefs.edit().putInt("map.zoom", 8).putInt("scount", 2).putBoolean("cb_zoom_with_volume_buttons", true).commit();
        MallorcaMapsActivity a = start().get();
        ScreenTileMapView2 map = a.getMapView();
        ((ViewGroup) a.findViewById(R.id.zoom_controls)).getChildAt(0).performClick();
        // The first zoom control raises the zoom from 8 to 9, and volume down brings it back to 8.
        assertEquals(9, map.getZoomLevel());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(8, map.getZoomLevel());

        // showZoomSlider must return true. After idling, the slider fragment is found under
        // "zscl".
        assertTrue(a.showZoomSlider());
        idle();
        ZoomSliderFragment slider = (ZoomSliderFragment) a.getSupportFragmentManager().findFragmentByTag("zscl");
        SeekBar zoomBar = slider.requireView().findViewById(R.id.sb_zoom);
        // The zoom bar's progress counts from the layer's minimum zoom, so level 12 is progress 12
        // minus minZoom. The listener is then called directly with fromUser set to true.
        zoomBar.setProgress(12 - map.getTiledMapLayer().getMinZoom());
        shadowOf(zoomBar).getOnSeekBarChangeListener().onProgressChanged(zoomBar, zoomBar.getProgress(), true);
        assertEquals(12, map.getZoomLevel());
        SeekBar scaleBar = slider.requireView().findViewById(R.id.sb_scale);
        // Scale progress 10 must give a base scale of 2.0. Undo must then restore both zoom 8 and
        // scale 1.0 from before the slider was used.
        scaleBar.setProgress(10);
        shadowOf(scaleBar).getOnSeekBarChangeListener().onProgressChanged(scaleBar, 10, true);
        assertEquals(2.0f, map.getBaseScale(), 1e-3);
        slider.getUndoButton().performClick();
        assertEquals(8, map.getZoomLevel());
        assertEquals(1.0f, map.getBaseScale(), 1e-3);
    }

    @Test
    public void overlayOpacityNorthUpAndGrid() {
        MallorcaMapsActivity a = start().get();
        ScreenTileMapView2 map = a.getMapView();
        // The aerial layer is looked up by its class name in the layers table and set as the
        // overlay.
        TiledMapLayer aerial = LayerManager.getInstance(a).getTiledMapLayer(a,
                layerId("class='" + MallorcaAerialTileCacheInfo.class.getName() + "'"), true);
        a.setOverlayLayer(aerial);
        a.findViewById(R.id.bt_overlay_opacity_toggle).performClick();
        ViewGroup opacity = a.findViewById(R.id.sb_overlay_opacity);
        // The bar is the first child of the opacity control's second child. The idle lets layout
        // run, so the widths are measured.
        SeekBar bar = (SeekBar) ((ViewGroup) opacity.getChildAt(1)).getChildAt(0);
        idle();
        // the label above, the bar takes most of the control's width
        assertTrue(bar.getWidth() > opacity.getWidth() * 3 / 4);
        bar.setProgress(40);
        // Progress 40 must set the overlay opacity to exactly 40, with no scaling.
        assertEquals(40, map.getTiledOverlay().opacity);

        // After a 90° rotation, the north-up button must bring the rotation back to 0.
        map.setMapRotation(90f, false, true);
        a.findViewById(R.id.northup).performClick();
        assertEquals(0f, map.getMapRotation(), 1e-3);

        // Menu id 28 followed by 325 must add overlay 12, the grid, to the map with the UTM grid
        // type.
        a.onOptionsItemSelected(new RoboMenuItem(28));
        a.onOptionsItemSelected(new RoboMenuItem(325));
        GridOverlay grid = (GridOverlay) a.overlayManager.getOverlay(12);
        assertTrue(map.getMapOverlays().contains(grid));
        assertEquals(GridType.UTM, grid.gridType);
    }

    @Test
    public void mapWithoutTilesHereOffersItsAreaOrTheMapBefore() {
        MallorcaMapsActivity a = start().get();
        // The current layer id is kept so the test can check that the negative answer returns to
        // it.
        long before = a.getLayerId();
        TiledMapLayer aerial = LayerManager.getInstance(a).getTiledMapLayer(a,
                layerId("class='" + MallorcaAerialTileCacheInfo.class.getName() + "'"), true);
        // The map is moved to (50, 10), and switching to the aerial layer there shows a
        // LayerSwitchDialogFragment under "dialog". Its negative button must keep the previous
        // base map.
        a.getMapView().setCenter(50.0, 10.0);
        a.setActiveLayer(aerial, true);
        idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog)
                ((unnamed.LayerSwitchDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, a.getMapView().getTiledMapLayer().id);
        aerial.setBounds(new BoundingBox(40.1, 3.5, 39.2, 2.3)); // a map with a known area also offers it
        // After bounds are set from 40.1, 3.5, 39.2 and 2.3, the positive button must move the
        // centre into those bounds.
        a.setActiveLayer(aerial, true);
        idle();
        d = (androidx.appcompat.app.AlertDialog)
                ((unnamed.LayerSwitchDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        GeoPoint c = a.getMapView().fillCenter(null);
        assertTrue(aerial.getBounds().contains(c.latitude, c.longitude));
    }

    @Test
    public void tiledOverlayShownBeforeComesBackAtTheNextStart() {
        ActivityController<MallorcaMapsActivity> c = start();
        long id = layerId("class='" + MallorcaAerialTileCacheInfo.class.getName() + "'");
        c.get().setOverlayLayer(LayerManager.getInstance(app).getTiledMapLayer(app, id, true));
        // A full pause, stop and destroy, followed by a new activity from start(), must bring the
        // same overlay back by its id.
        c.pause().stop().destroy();
        assertEquals(id, start().get().getMapView().getTiledOverlay().id);
    }

    @Test
    public void tracksOfTheIdsAreShownAndTheMapFitsThem() throws Exception {
        TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(app);
        // Two fixes at latitudes 39.50 and 39.52 form the track "t". A map fitted to that track is
        // centred on 39.51.
        for (double lat : new double[]{39.50, 39.52}) {
            Location l = new Location("gps");
            l.setLatitude(lat);
            l.setLongitude(2.7);
            store.insertPoint(l, 1f, 0f, null);
        }
        long id = store.saveCurrentTrack(new Track4(-1, "t", null, null, 0.0, 0, 0, 0, 0));
        MallorcaMapsActivity a = start().get();
        // Restoring the track id shows the track. The fit happens later, so the loop waits until
        // the centre's latitude is within 0.001 of 39.51.
        a.restoreTiledOverlayIds(new long[]{id});
        for (int i = 0; i < 250 && Math.abs(a.getMapView().fillCenter(null).latitude - 39.51) > 1e-3; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(List.of(id), a.overlayManager.trackOverlay.trackIds);
        assertEquals(39.51, a.getMapView().fillCenter(null).latitude, 1e-3);
        // a tap on the line between its ends shows the track's details; one beside it does not
        unnamed.ScreenPoint mid = a.getMapView().toScreen(39.51, 2.7, null, false);
        assertFalse(a.onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, mid.x + 30, mid.y, 0)));
        assertTrue(a.onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, mid.x + 3, mid.y, 0)));
        // The hit opens a dialog whose "title" argument is the track's name.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertEquals("t", a.getSupportFragmentManager().findFragmentByTag("dialog").requireArguments().getString("title"));
    }

    @Test
    public void aTapWhereTilesFailedSaysWhy() {
        // Sends every tile request to a local port, so the fetches fail. The finally block clears
        // the property, so later tests use the normal server.
        System.setProperty(unnamed.TileServerAddress.PROPERTY, "http://127.0.0.1:9"); // nothing answers there
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            android.net.NetworkCapabilities nc = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
            shadowOf(nc).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
            MallorcaMapsActivity a = start().get();
            ScreenTileMapView2 map = a.getMapView();
            // Drawing onto a bitmap the size of the view starts the tile requests. The wait ends
            // when none are pending.
            map.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            waitFor(() -> map.getPendingRequestsCount() == 0);
            // A tap at the view's centre must show a PointInfoPanel under "bottom_sheet_frag". Its
            // text starts with the base layer's label followed by a newline.
            assertTrue(a.onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, 0, map.getWidth() / 2f, map.getHeight() / 2f, 0)));
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("bottom_sheet_frag") instanceof unnamed.PointInfoPanel);
            String text = ((android.widget.TextView) a.getSupportFragmentManager().findFragmentByTag("bottom_sheet_frag").requireView()).getText().toString();
            assertTrue(text, text.startsWith(map.getTiledMapLayer().getLabel(a) + "\n"));
        } finally {
            System.clearProperty(unnamed.TileServerAddress.PROPERTY);
        }
    }

    /**
     * Returns the expandable list of the chooser tab with the given tag, found inside the
     * "layerToggle" fragment's child fragment manager, once the list's adapter has been set.
     */
    private static android.widget.ExpandableListView chooserTab(MallorcaMapsActivity a, String tag) {
        idle();
        androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager().findFragmentByTag("layerToggle")
                .getChildFragmentManager();
        // the tab is added, then its list loads off the main thread
        waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null
                && ((unnamed.ExpandableTabFragment) fm.findFragmentByTag(tag)).getDstList().getExpandableListAdapter() != null);
        return ((unnamed.ExpandableTabFragment) fm.findFragmentByTag(tag)).getDstList();
    }

    /**
     * Turns group and child into a packed position, then into the flat list position, which
     * depends on which groups are expanded. A new throwaway view is passed as the clicked view.
     */
    private static void clickChild(android.widget.ExpandableListView list, int group, int child) {
        list.performItemClick(new android.view.View(list.getContext()),
                list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    @Test
    public void layerChooserListsUserMapsTogglesOverlayAndSwitchesBaseMap() {
        // A user-defined layer row, "My map", is inserted before start, so the chooser lists it.
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("label", "My map");
        cv.put("class", AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo.class.getName());
        cv.put("user_defined", 1);
        LayerManager.getInstance(app).getWritableDatabase().insert("layers", null, cv);
        MallorcaMapsActivity a = start().get();
        long current = a.getLayerId();
        a.showLayerToggleDialog();
        android.widget.ExpandableListView maps = chooserTab(a, "tab0");
        unnamed.MapsListAdapter adapter = (unnamed.MapsListAdapter) maps.getExpandableListAdapter();
        // The checked row in tab0 must be the active base map.
        unnamed.MapInfo checked = (unnamed.MapInfo) maps.getItemAtPosition(maps.getCheckedItemPosition());
        assertEquals(current, checked.getId());
        // the user's map is free, like the add-map screens that make it
        assertTrue(!adapter.isLocked(adapter.getChild(1, 0)));
        // a tiled overlay is shown, then hidden again
        ((com.google.android.material.tabs.TabLayout) a.getSupportFragmentManager().findFragmentByTag("layerToggle")
                .requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 lists overlays. Its first child toggles: the first click shows it and the second
        // click hides it.
        android.widget.ExpandableListView overlays = chooserTab(a, "tab1");
        unnamed.MapInfo overlay = (unnamed.MapInfo) overlays.getExpandableListAdapter().getChild(0, 0);
        clickChild(overlays, 0, 0);
        assertEquals(overlay.getId(), a.getMapView().getTiledOverlay().id);
        clickChild(overlays, 0, 0);
        assertEquals(null, a.getMapView().getTiledOverlay());
        ((com.google.android.material.tabs.TabLayout) a.getSupportFragmentManager().findFragmentByTag("layerToggle")
                .requireView().findViewById(R.id.tabs)).getTabAt(0).select();
        maps = chooserTab(a, "tab0");
        // Picks child 0 unless that is the current map, in which case it picks child 1. The click
        // therefore always switches to a different base map.
        int other = ((unnamed.MapInfo) maps.getExpandableListAdapter().getChild(0, 0)).getId() == current ? 1 : 0;
        clickChild(maps, 0, other);
        assertEquals(((unnamed.MapInfo) maps.getExpandableListAdapter().getChild(0, other)).getId(), a.getMapView().getTiledMapLayer().id);
    }

    @Test
    public void attributionOpensTheLayersCopyright() {
        MallorcaMapsActivity a = start().get();
        a.findViewById(R.id.attribution_container).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof CopyrightNoticeDialogFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followsTheFedLocationFillsDatafieldsAndSyncRefollows() {
        // The tracking service's binder is registered for its component name, so binding from the
        // activity connects to a service instance that Robolectric sets up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackingService.class),
                Robolectric.setupService(TrackingService.class).onBind(null));
        MallorcaMapsActivity a = start().get();
        // Locate-me and following are both switched on before the fix is fed.
        a.trackingConnection.startLocateMe();
        a.setFollowLocation(true);
        idle();
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.6);
        fix.setLongitude(2.9);
        fix.setAltitude(321);
        fix.setTime(System.currentTimeMillis());
        // The fix at (39.6, 2.9) with altitude 321 is delivered. With following on, the centre's
        // longitude must become 2.9.
        shadowOf(lm).simulateLocation(fix);
        idle();
        GeoPoint c = a.getMapView().fillCenter(null);
        assertEquals(2.9, c.longitude, 1e-6);

        InfoFieldsManager fields = a.datafieldContainer.datafieldController;
        // a field's value gets most of the strip's height, above its unit
        FieldView field = (FieldView) a.datafieldContainer.getChildAt(2);
        // Child 2 is a FieldView. Its value view must be taller than its unit view.
        assertTrue(field.getValueView().getHeight() > field.getUnitView().getHeight());
        // Replacing the first field with id 12 changes fieldIds[0], and the fields must show the
        // fix's altitude of 321.
        int first = fields.fieldIds.get(0);
        fields.replaceField(first, 12);
        assertEquals(12, (int) fields.fieldIds.get(0));
        assertEquals(321f, fields.altitude, 1e-3);
        // Tracking command 3 must reset the service's totalDistance from 5 to 0.
        a.trackingConnection.service.totalDistance = 5;
        fields.sendTrackingCommand(3);
        assertEquals(0.0, a.trackingConnection.service.totalDistance, 0);

        // With following switched off and the map moved away, the sync button must recentre on the
        // last fix's longitude, 2.9.
        a.setFollowLocation(false);
        a.getMapView().setCenter(40.0, 3.5);
        a.findViewById(R.id.btn_location_sync).performClick();
        assertEquals(2.9, a.getMapView().fillCenter(null).longitude, 1e-6);
    }
}
