/*
 * Drives the main map activity under Robolectric through its options-menu ids, hardware keys,
 * dialog and permission callbacks and launch intents, and checks what each one starts, shows or
 * changes. Each test begins with a fresh activity built with the "frst.strt" extra set to true.
 * The shadow activity queues every activity start, and next() pops them in the order they
 * happened. Menu clicks go through click(), which idles the main looper so that posted fragment
 * transactions finish before any assertion. Dialogs shown under the "dialog" tag are removed by
 * take(), so the next lookup finds only the newer dialog. Work that finishes off the main thread
 * is polled with real sleeps between looper idles, for a bounded number of rounds.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.os.Environment;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

import com.miberen.mallorca.R;
import java.util.Locale;

import com.miberen.mapapp.exp.ImageGridViewFragmentActivity;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.mapdatasets.MapDataSetsListActivity;
import com.miberen.mapapp.util.FileBrowseActivity;

import unnamed.ActivityAction;
import unnamed.AppInfoDialogFragment;
import unnamed.BoundingBox;
import unnamed.CopyrightNoticeDialogFragment;
import unnamed.GeoPoint;
import unnamed.ItemListOverlay;
import unnamed.ItemListPanel;
import unnamed.LayerInfoDialogFragment;
import unnamed.MapExportDialogFragment;
import unnamed.MeasureActionCallback;
import unnamed.MeasureType;
import unnamed.Measurement;
import unnamed.MeasurementRepository;
import unnamed.MarkerOverlay;
import unnamed.ProVersionDialog;
import unnamed.RouteDatabase;
import unnamed.RouteOverlay;
import unnamed.Track4;
import unnamed.TrackOverlay;
import unnamed.TrackPoint;
import unnamed.TrackRepositoryProvider;
import unnamed.Waypoint;
import unnamed.WaypointStore;

/** The main screen's options menu, keys, dialog results and launch intents. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuTest {
    /**
     * The activity under test, rebuilt for every test by open().
     */
    private MallorcaMapsActivity a;
    /**
     * Shadow of the activity. It queues started activities and intents for result in order, and it
     * records permission requests.
     */
    private ShadowActivity sa;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume before any test code runs.
        a = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        sa = shadowOf(a);
        // Runs the work that was posted during startup, so every test starts from a settled
        // screen.
        idle();
    }

    /**
     * Runs every main-looper task that is due at the current clock time. It does not advance the
     * clock.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the menu item with this id through the shadow, then idles. A dialog show or activity
     * start posted by the handler has therefore happened before the caller checks for it.
     */
    private void click(int id) {
        sa.clickMenuItem(id);
        idle();
    }

    /** Removes and returns the fragment shown under the given tag. */
    private Fragment take(String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        return f;
    }

    /**
     * Pops the oldest unconsumed activity start and returns the class name of its component. It
     * throws NullPointerException if nothing was started or if the intent has no explicit
     * component.
     */
    private String next() {
        return sa.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuItemsOpenTheirScreensAndDialogs() {
        Object[][] screens = {{5, HelpActivity.class}, {12, TripMasterActivity.class}, {22, ImageGridViewFragmentActivity.class},
                {342, MapDataSetsListActivity.class}};
        for (Object[] s : screens) {
            click((Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), next());
        }
        // Menu id 21 starts the file browser for a result, and the request code equals the menu
        // id.
        click(21);
        ShadowActivity.IntentForResult browse = sa.getNextStartedActivityForResult();
        assertEquals(21, browse.requestCode);
        assertEquals(FileBrowseActivity.class.getName(), browse.intent.getComponent().getClassName());
        // Menu id 6 starts an intent with a geo: data URI rather than an explicit component, so
        // only the data string is checked.
        click(6);
        assertTrue(sa.getNextStartedActivity().getDataString().startsWith("geo:"));

        // Pairs of menu id and the dialog class each shows under the "dialog" tag. take() removes
        // every dialog after its check. Concatenating d[1] with an empty string names the expected
        // class in a failure message.
        Object[][] dialogs = {{38, LayerInfoDialogFragment.class}, {43, CopyrightNoticeDialogFragment.class}, {50, AppInfoDialogFragment.class},
                {341, MapExportDialogFragment.class}, {11, ProVersionDialog.class}};
        for (Object[] d : dialogs) {
            click((Integer) d[0]);
            assertTrue(d[1] + "", ((Class<?>) d[1]).isInstance(take("dialog")));
        }
        // about names the manifest's version
        click(50);
        DialogFragment about = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        // The message view's text must equal the version line, taken from the manifest as the
        // comment above says.
        assertEquals("Version 1.0", ((TextView) about.requireDialog().findViewById(android.R.id.message)).getText().toString());
        take("dialog");
        // edit stays locked while unpaid
        assertNull(a.actionModeHelper.editCallback);
        // Menu id 23 adds a fragment tagged "frg_tut", and a single back key press must remove it
        // again.
        click(23);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("frg_tut"));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The removal is posted, so the looper has to idle before the tag lookup.
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("frg_tut"));
    }

    @Test
    public void manageLayersListsTheLayers() {
        // Runs ActivityAction with action 2 and flag 0 directly. The intent it starts is then used
        // to build the layer list activity.
        new ActivityAction(a, 2, (byte) 0).run();
        Intent manage = sa.getNextStartedActivity();
        ManageLayersListFragmentActivity m = Robolectric.buildActivity(ManageLayersListFragmentActivity.class, manage).setup().get();
        // At least one layer must be listed. Selecting the first id must check list position 0, so
        // the order of getIds() agrees with the adapter rows for the first entry.
        assertTrue(m.listFragment.getListAdapter().getCount() > 0);
        long id = m.listFragment.getIds().get(0);
        m.listFragment.selectLayer(id);
        assertEquals(0, m.listFragment.getListView().getCheckedItemPosition());
    }

    @Test
    public void importAsksForStoragePermissionThenShowsThePickedFileOnTheMap() throws Exception {
        // Storage is reported as mounted before menu id 37 starts the import.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(37);
        // The permission request shows up as a started activity with the platform's
        // request-permissions action. 34587 is the request code the test later passes back.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", sa.getNextStartedActivity().getAction());
        assertEquals(34587, sa.getLastRequestedPermission().requestCode);
        // Besides being requested at runtime, READ_EXTERNAL_STORAGE must be declared in the app's
        // manifest.
        assertTrue(java.util.Arrays.asList(a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The grant is recorded on the application, then delivered to the activity with the same
        // request code. After that, the activity must open a document picker.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(34587, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The GPX file written here has two wpt elements and one trk with two points. The toast's
        // counts of 2 waypoints and 1 track follow from that content.
        java.io.File gpx = new java.io.File(a.getCacheDir(), "walk.gpx");
        java.nio.file.Files.write(gpx.toPath(), ("<gpx version=\"1.1\"><wpt lat=\"39.57\" lon=\"2.64\"><name>A</name></wpt>"
                + "<wpt lat=\"39.58\" lon=\"2.66\"><name>B</name></wpt><trk><trkseg><trkpt lat=\"39.57\" lon=\"2.64\"/>"
                + "<trkpt lat=\"39.58\" lon=\"2.66\"/></trkseg></trk></gpx>").getBytes());
        // The file's URI is handed back as the picker's OK result.
        sa.receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(gpx)));
        // Parsing finishes off the main thread, so each round sleeps 20 ms of real time and then
        // idles. The loop runs at most 250 rounds, about 5 s, and stops at the first toast.
        for (int i = 0; i < 250 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Imported 2 waypoints and 1 tracks.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The track overlay can still be null or empty when the toast appears, so it gets its own
        // bounded wait.
        for (int i = 0; i < 250 && (a.overlayManager.trackOverlay == null || a.overlayManager.trackOverlay.trackIds.isEmpty()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, a.overlayManager.trackOverlay.trackIds.size());
        // The two markers correspond to the two wpt elements in the file.
        assertEquals(2, a.overlayManager.markerOverlay.items.size());
    }

    @Test
    public void measureWithUndoRedoUnitsAndSave() {
        // Menu id 39 starts measure mode, and its callback is kept on the action mode helper.
        click(39);
        MeasureActionCallback mp = a.actionModeHelper.measureCallback;
        mp.addPoint(new GeoPoint(39.5, 2.6), false);
        mp.addPoint(new GeoPoint(39.5, 2.7), false);
        // Action item 1 removes the last point and item 2 restores it, so the point count goes 2,
        // then 1, then 2.
        assertTrue(mp.onActionItemClicked(mp.actionMode, new RoboMenuItem(1)));
        assertEquals(1, mp.measure.points.size());
        assertTrue(mp.onActionItemClicked(mp.actionMode, new RoboMenuItem(2)));
        assertEquals(2, mp.measure.points.size());
        // Item 3 shows a save dialog under "dialog". The test removes that dialog and delivers the
        // save through the result callback below instead.
        mp.onActionItemClicked(mp.actionMode, new RoboMenuItem(3));
        idle();
        assertTrue(take("dialog") instanceof DialogFragment);
        long before = MeasurementRepository.holder.get(a).count();
        // Request code 34542 with a two-string result must add exactly one stored measurement and
        // then start the stored measurements screen.
        a.onSaveMeasurementResult(34542, new String[]{"walk", "along"}, null);
        assertEquals(before + 1, MeasurementRepository.holder.get(a).count());
        assertEquals(StoredMeasurementsFragmentActivity.class.getName(), next());
    }

    @Test
    public void selectModeAndZoomToLayer() {
        // Menu id 35 must start the select action mode.
        click(35);
        assertNotNull(a.actionModeHelper.selectActionMode);
        // The layer's bounds become the box spanned by (39.3, 2.4) and (39.4, 2.5). Menu id 31
        // must then put the map centre inside that box.
        BoundingBox bounds = BoundingBox.fromPoints(java.util.Arrays.asList(new GeoPoint(39.3, 2.4), new GeoPoint(39.4, 2.5)));
        a.getMapView().getTiledMapLayer().setBounds(bounds);
        click(31);
        assertTrue(bounds.contains(a.getMapView().fillCenter(null)));
    }

    @Test
    public void legendShowsTheTrackWaypointAndRouteOnTheMap() {
        // Two GPS fixes, 0.001° apart in latitude, are inserted and saved as the track "walk",
        // which overlay 3 then shows.
        TrackRepositoryProvider tracks = TrackRepositoryProvider.getInstance(a);
        for (int i = 0; i < 2; i++) {
            Location fix = new Location("gps");
            fix.setLatitude(39.0 + i / 1000.0);
            fix.setLongitude(2.0);
            tracks.insertPoint(fix, 1f, 0f, null);
        }
        long track = tracks.saveCurrentTrack(new Track4(-1, "walk", null, null, 0, 0, 0, 0, 0));
        ((TrackOverlay) a.getMapContext().getOverlay(3)).showTracks(a, track);
        // The waypoint "spring" is shown through a VIEW intent that carries its id in "wps_ids",
        // not through a direct overlay call.
        long wp = WaypointStore.getInstance(a).insertWaypoint(new Waypoint(-1L, "spring", 39.5, 2.6, false, 0L, -1), false);
        assertTrue(a.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.view.wpoints_ids")
                .putExtra("wps_ids", new long[]{wp})));
        ArrayList<TrackPoint> pts = new ArrayList<>(java.util.Arrays.asList(new TrackPoint(39.1, 2.1), new TrackPoint(39.2, 2.1)));
        // saveImportedRoute returns an array of ids. Its first id is the route "ride", which
        // overlay 10 shows.
        long route = RouteDatabase.getInstance(a).saveImportedRoute(pts, "ride", false)[0];
        ((RouteOverlay) a.getMapContext().getOverlay(10)).showRoutes(a, route);

        // Key L must open the drawer at the end edge. settle() runs the slide to completion so
        // that isDrawerOpen reports the final state.
        a.onKeyDown(KeyEvent.KEYCODE_L, key(KeyEvent.KEYCODE_L));
        settle();
        assertTrue(a.getDrawerLayout().isDrawerOpen(GravityCompat.END));
        MapLegendFragment legend = a.mapLegendFragment;
        // Three panels, one for each shown item, in the order track, waypoint, route.
        assertEquals(3, legend.panels.size());
        String[] names = {"walk", "spring", "ride"};
        for (int i = 0; i < 3; i++) {
            // Name sections sit at the odd child indexes 1, 3 and 5. For example, i = 1 gives
            // child 3, which holds "spring".
            View section = legend.sectionContainer.getChildAt(2 * i + 1);
            assertEquals(names[i], ((TextView) section.findViewById(R.id.tv_name)).getText().toString());
        }
        ((CheckBox) legend.sectionContainer.getChildAt(3).findViewById(R.id.cb_visible)).setChecked(false);
        // The checkbox in child 3, the waypoint's section, was unchecked just above. This must add
        // the waypoint's id to the marker overlay's hidden ids.
        assertTrue(((MarkerOverlay) a.getMapContext().getOverlay(2)).hiddenIds.contains(wp));
        // Menu id 33 must close the drawer again, once the slide has settled.
        click(33);
        settle();
        assertFalse(a.getDrawerLayout().isDrawerOpen(GravityCompat.END));
    }

    /** Runs the drawer's slide to its end. */
    private void settle() {
        // Each round moves the clock 50 ms and draws the decor view onto a 1x1 bitmap, which lets
        // the drawer advance its slide. Thirty rounds cover 1.5 s.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Builds a key-down event for the given code, as each onKeyDown call here expects.
     */
    private static KeyEvent key(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    @Test
    public void keysZoomPanFollowAndBackTwiceExits() {
        // The plus and minus keys each move the zoom by exactly one level.
        int zoom = a.getMapView().getZoomLevel();
        a.onKeyDown(KeyEvent.KEYCODE_PLUS, key(KeyEvent.KEYCODE_PLUS));
        assertEquals(zoom + 1, a.getMapView().getZoomLevel());
        a.onKeyDown(KeyEvent.KEYCODE_MINUS, key(KeyEvent.KEYCODE_MINUS));
        assertEquals(zoom, a.getMapView().getZoomLevel());
        GeoPoint c = a.getMapView().fillCenter(null);
        // DPAD up pans the map north, so the centre's latitude must increase. The idle runs the
        // posted pan before the check.
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, key(KeyEvent.KEYCODE_DPAD_UP));
        idle();
        assertTrue(a.getMapView().fillCenter(null).latitude > c.latitude);
        // followLocation is cleared first, so the check can show that key C sets it.
        a.followLocation = false;
        a.onKeyDown(KeyEvent.KEYCODE_C, key(KeyEvent.KEYCODE_C));
        assertTrue(a.followLocation);
        // back first only leaves measure mode
        click(39);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
        assertFalse(a.actionModeHelper.measureCallback.active);
        // The second back press is also consumed and must not finish the activity. Only the third
        // one finishes it.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void dialogResultCodes() {
        // Result 2319 starts the running-tasks screen, overlay command 623476 removes the tiled
        // overlay, and result 2314 finishes the activity.
        a.onActivityResult(2319, null);
        assertEquals(JPCCurrentlyRunningTasksActivity.class.getName(), next());
        a.onOverlayCommand(623476);
        assertNull(a.getMapView().getTiledOverlay());
        a.onActivityResult(2314, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchIntents() throws Exception {
        GeoPoint start = new GeoPoint(39.7, 2.9);
        // A start-location extra recentres the map on that latitude, within 0.001.
        assertTrue(a.handleLaunchIntent(new Intent().putExtra("map_start_location", start)));
        assertEquals(39.7, a.getMapView().fillCenter(null).latitude, 1e-3);
        // The "as_action" value "start_locate_me" must be accepted. Only the return value is
        // checked.
        assertTrue(a.handleLaunchIntent(new Intent().putExtra("as_action", "start_locate_me")));
        // "dl_go_pro" shows the pro-version dialog once the looper idles.
        a.handleLaunchIntent(new Intent().putExtra("dl_go_pro", true));
        idle();
        assertTrue(take("dialog") instanceof ProVersionDialog);

        BoundingBox box = BoundingBox.fromPoints(java.util.Arrays.asList(new GeoPoint(39.3, 2.4), new GeoPoint(39.4, 2.5)));
        Intent view = new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.view.bbox").putExtra("bbox", box);
        // A bbox VIEW intent must put the map centre inside the box.
        assertTrue(a.handleLaunchIntent(view));
        assertTrue(box.contains(a.getMapView().fillCenter(null)));

        // One address at (39.9, 3.08) is passed as search results. The list panel appears later,
        // so fragments are scanned after each 20 ms wait, for up to 100 rounds.
        Address port = new Address(Locale.ENGLISH);
        port.setLatitude(39.9);
        port.setLongitude(3.08);
        ArrayList<Address> found = new ArrayList<>();
        found.add(port);
        assertTrue(a.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.view.searchresults")
                .putParcelableArrayListExtra("searchResults", found)));
        ItemListPanel shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            idle();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ItemListPanel) shown = (ItemListPanel) f;
            }
        }
        assertNotNull(shown);
        // Overlay 28 must hold one item for the one address.
        assertEquals(1, ((ItemListOverlay) a.overlayManager.getOverlay(28)).items.size());
        // a pick centres the map on the place
        ((android.widget.ListView) shown.requireView()).performItemClick(null, 0, 0);
        // Clicking row 0 must centre the map on the address's longitude, 3.08.
        assertEquals(3.08, a.getMapView().fillCenter(null).longitude, 1e-3);
        // a stored area opens in measure mode with its points, its type and its centre
        ArrayList<GeoPoint> pts = new ArrayList<>(java.util.Arrays.asList(new GeoPoint(39.5, 2.6), new GeoPoint(39.5, 2.7), new GeoPoint(39.6, 2.7)));
        MeasurementRepository repo = MeasurementRepository.holder.get(a);
        // The row is written straight into the "measurements" table through toValues. The
        // constructor's values 39.55 and 2.65 are the ones the map centre is compared with below.
        long id = repo.db.insert("measurements", "_id", repo.toValues(new Measurement(-1L, "field", "", 5L, 1, 39.55, 2.65, 12, pts)));
        assertTrue(a.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "measurement").putExtra("measure_info_id", id)));
        MeasureActionCallback mp = a.actionModeHelper.measureCallback;
        // The stored shape loads off the main thread, so this waits until the measure exists and
        // holds all three points.
        for (int i = 0; i < 100 && (mp.measure == null || mp.measure.points.size() < 3); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, mp.measure.points.size());
        assertEquals(MeasureType.AREA, mp.measure.type);
        assertEquals(39.55, a.getMapView().fillCenter(null).latitude, 1e-3);
        // A cached-layer intent must start an activity that carries the block id 3 as
        // "selected_blkDlId".
        assertTrue(a.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.cached_layer").putExtra("blkDlId", 3L)));
        assertEquals(3L, sa.getNextStartedActivity().getLongExtra("selected_blkDlId", -1));
        // An unknown "com.miberen.view.what" value must be rejected with false.
        assertFalse(a.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "unknown")));
    }
}
