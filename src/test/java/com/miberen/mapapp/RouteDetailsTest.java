/*
 * Robolectric tests that drive the route screens as a user would and check the numbers they show
 * and what they store. Routes are written straight into the RouteDatabase singleton, mostly
 * through hill(), whose three points let every expected distance, time, height and walk position
 * be worked out by hand. Screens load their data in the background, so tests poll with waitFor,
 * which sleeps in real time and idles the main looper between checks. One test points the height
 * service at a local PointServerStandIn through a system property and clears it again in a finally
 * block.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ElevationData;
import unnamed.ExportDialog;
import unnamed.ExportFormat;
import unnamed.RouteDatabase;
import unnamed.RouteDetailsFragment;
import unnamed.GeoPoint;
import unnamed.Instruction;
import unnamed.PointServerStandIn;
import unnamed.Route;
import unnamed.RouteRecord;
import unnamed.ServerRepository;
import com.miberen.mapapp.lists.RouteListActivity;

/** Route details: stats, elevation, travel times and their editing, export/share, delete; instructions. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailsTest {
    /**
     * One database instance for the test application; routes are inserted into it directly rather
     * than through the UI.
     */
    private final RouteDatabase db = RouteDatabase.getInstance(RuntimeEnvironment.getApplication());

    private long hill() {
        // Points run due north, 0.01° of latitude apart (about 1.11 km each, 2.22 km in all), at
        // heights 100, 150 and 120 m. That gives a 50 m gain, a 30 m loss, a 100 m minimum and a
        // 150 m maximum, as the details test expects.
        List<GeoPoint> pts = Arrays.asList(new GeoPoint(39.0, 2.0, 100), new GeoPoint(39.01, 2.0, 150), new GeoPoint(39.02, 2.0, 120));
        Instruction turn = new Instruction();
        turn.text = "Turn left";
        turn.distance = 500;
        // The same point list is passed for both point arguments. The row id returned by
        // insertRoute is handed back to the test.
        return db.insertRoute(new RouteRecord(new Route("Hill", -1), null, pts, pts, Collections.singletonList(turn)));
    }

    private static String read(File f) throws Exception {
        // Decodes with the platform default charset; the assertions only look for ASCII text.
        return new String(java.nio.file.Files.readAllBytes(f.toPath()));
    }

    /** Idles the main looper, with real sleeps for the app's background work, until done (5 s at most). */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Stops as soon as done() is true. After 250 rounds it returns anyway and leaves any
        // failure to the caller's asserts.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // real time; SystemClock.sleep only moves the clock
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void routeListFragmentOpensDetails() {
        long id = hill();
        P2PRouteListFragmentActivity list = Robolectric.buildActivity(P2PRouteListFragmentActivity.class).setup().get();
        assertEquals("Hill", list.fragment.listView.getItemAtPosition(0));
        list.fragment.listView.performItemClick(null, 0, 0);
        // The click starts the details screen with the clicked route's id as the first entry of
        // the routeIds extra.
        assertEquals(id, shadowOf(list).getNextStartedActivity().getLongArrayExtra("routeIds")[0]);
    }

    @Test
    public void detailsShowTheRouteAndEditTheSpeeds() throws Exception {
        long id = hill();
        P2PRouteDetailsFragmentActivity act = Robolectric.buildActivity(P2PRouteDetailsFragmentActivity.class,
                new Intent().putExtra("routeIds", new long[]{id})).setup().get();
        RouteDetailsFragment f = (RouteDetailsFragment) act.getSupportFragmentManager().findFragmentByTag("frag");
        waitFor(() -> f.viewflipperElevProfile.getDisplayedChild() == 1); // route, then its elevation, loaded
        assertEquals("Hill", f.tvName.getText().toString());
        // 0.02° of latitude at about 111.2 km per degree gives 2.22 km.
        assertEquals("2.22 km", f.tvDist.getText().toString());
        assertEquals("3", f.tvPoints.getText().toString());
        assertTrue(f.tvStartCoord.getText().toString().contains("39"));
        assertEquals("50 m / 30 m", f.tvElevGainLoss.getText().toString());
        assertEquals("100 m / 150 m", f.tvAltMinMax.getText().toString());
        assertEquals("ET 5.0 km/h", f.tvET0Label.getText().toString());
        // 2.22 km at 5 km/h is 0.444 h, about 1598 s, shown as 26m 38s.
        assertEquals("26m 38s", f.tvET0.getText().toString());


        // travel time at speed 0 edited to 18 km/h
        ((View) f.tvET0Label.getParent()).performClick();
        // Idling shows the speed dialog, which the fragment manager holds under the tag "dialog".
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = (AlertDialog) ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) dlg.findViewById(android.R.id.edit)).setText("18");
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ET 18.0 km/h", f.tvET0Label.getText().toString());
        assertEquals(5f, act.getPreferences(0).getFloat("speed0", 0), 1e-4);

        // name and description edited from the details are saved (ScreenActionCoroutine 17)
        ((View) f.tvName.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog ed = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The name field is found by its current text "Hill". The description field is taken as
        // the second child of the same parent.
        ed.getWindow().getDecorView().findViewsWithText(found, "Hill", View.FIND_VIEWS_WITH_TEXT);
        EditText name = (EditText) found.get(0);
        name.setText("Summit");
        ((EditText) ((android.view.ViewGroup) name.getParent()).getChildAt(1)).setText("Windy ridge");
        ((androidx.appcompat.app.AlertDialog) ed).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Windy ridge".equals(f.tvDesc.getText().toString())); // saved, then shown
        assertEquals("Summit", f.tvName.getText().toString());
        assertEquals("Windy ridge", f.tvDesc.getText().toString());
        // Both fields are read back from the database, not only from the views.
        assertEquals("Windy ridge", db.getRouteById(id).description);
        assertEquals("Summit", db.getRouteById(id).name);

        // export and share open the export dialog for route items (type 3)
        f.onOptionsItemSelected(new RoboMenuItem(2));
        // Menu item 2 opens the export dialog under the tag "dialog", in place of the earlier
        // editing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ExportDialog export = (ExportDialog) act.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(3, export.requireArguments().getInt("dbItemType"));
        assertTrue(export.requireArguments().getBoolean("export_only"));
        androidx.appcompat.app.AlertDialog exp = (androidx.appcompat.app.AlertDialog) export.getDialog();
        exp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file is named after the route's new name, Summit, inside the shared folder of the
        // files dir. The second point's latitude shows that the route points were written.
        assertTrue(read(new File(act.getFilesDir(), "shared/Summit.gpx")).contains("<rtept lat=\"39.01\""));
        // KML (sharing goes the same way through the app's file provider: ExportDialogTest)
        f.onOptionsItemSelected(new RoboMenuItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        ExportDialog kml = (ExportDialog) act.getSupportFragmentManager().findFragmentByTag("dialog");
        // The format is switched on the dialog's options before confirming, so the same flow now
        // writes KML.
        kml.getOptions().format = ExportFormat.KML;
        ((androidx.appcompat.app.AlertDialog) kml.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // KML puts longitude first, so the three points read 2,39 2,39.01 2,39.02.
        assertTrue(read(new File(act.getFilesDir(), "shared/Summit.kml")).contains("<coordinates>2,39 2,39.01 2,39.02"));

        // a tap on the preview shows the route on the main map
        f.mapPreviewFrag.onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        // The tap starts the main map with the route view action and this route's id.
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals("com.miberen.view.route", map.getStringExtra("com.miberen.view.what"));
        assertEquals(id, map.getLongArrayExtra("routeIds")[0]);

        // instructions list
        f.onOptionsItemSelected(new RoboMenuItem(10));
        // The test builds the instructions screen itself from the intent the details screen
        // started.
        RouteInstructionsListFragmentActivity instr = Robolectric.buildActivity(RouteInstructionsListFragmentActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = instr.findViewById(android.R.id.list);
        // The row joins the instruction text and its 500 m distance.
        assertEquals("Turn left  500 m", rows.getAdapter().getItem(0));

        // confirmed delete removes the route and closes the screen
        act.onDialogPositive(9, null);
        // Calling the positive handler for dialog 9 directly runs the delete at once.
        assertNull(db.getRouteById(id));
        assertTrue(act.isFinishing());
    }

    /**
     * An imported GPX route's elevation comes from the height server (its points' heights, not its
     * ele values); the turn-by-turn screen of a route without instructions shows the empty list.
     */
    @Test
    public void importedRouteGetsItsHeightsOnline() throws Exception {
        File gpx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "r.gpx");
        // The ele values 100, 800 and 300 differ from the server's heights, so the asserted
        // numbers show which source was used.
        java.nio.file.Files.write(gpx.toPath(), ("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"><rte>"
                + "<rtept lat=\"39.5\" lon=\"2.6\"><ele>100</ele></rtept><rtept lat=\"39.8\" lon=\"2.9\"><ele>800</ele></rtept>"
                + "<rtept lat=\"39.6\" lon=\"3.0\"><ele>300</ele></rtept></rte></gpx>").getBytes());
        // importRoute returns the ids of the imported routes; this file holds one route, so the
        // first id is taken.
        long id = db.importRoute(RuntimeEnvironment.getApplication(), ExportFormat.GPX, android.net.Uri.fromFile(gpx), null, null,
                new unnamed.ImportOptions())[0];
        PointServerStandIn server = PointServerStandIn.start();
        System.setProperty(ServerRepository.PROPERTY, server.address());
        try {
            P2PRouteDetailsFragmentActivity act = Robolectric.buildActivity(P2PRouteDetailsFragmentActivity.class,
                    new Intent().putExtra("routeIds", new long[]{id})).setup().get();
            RouteDetailsFragment f = (RouteDetailsFragment) act.getSupportFragmentManager().findFragmentByTag("frag");
            waitFor(() -> f.getElevationData() != null);
            // heights 398, 401 and 399 m
            assertEquals(PointServerStandIn.height(39.5, 2.6) + " m / " + PointServerStandIn.height(39.8, 2.9) + " m",
                    f.tvAltMinMax.getText().toString());
            // 398 up to 401 is a 3 m gain, and 401 down to 399 a 2 m loss.
            assertEquals("3 m / 2 m", f.tvElevGainLoss.getText().toString());
            assertEquals(ElevationData.SOURCE_SERVICE, f.getElevationData().source);

            f.onOptionsItemSelected(new RoboMenuItem(10));
            RouteInstructionsListFragmentActivity instr = Robolectric.buildActivity(RouteInstructionsListFragmentActivity.class,
                    shadowOf(act).getNextStartedActivity()).setup().get();
            // The imported route has no instructions, so the list is empty although the screen
            // still opens.
            assertEquals(0, ((ListView) instr.findViewById(android.R.id.list)).getAdapter().getCount());
        } finally {
            System.clearProperty(ServerRepository.PROPERTY);
            server.stop();
        }
    }

    /** Walk panel: the seek bar walks the marker along the route by distance; the drawn profile shows its scale. */
    @Test
    public void walkSeekAndElevationScale() throws Exception {
        long id = hill();
        // as after a visit to the map screen: a map layer is stored, which the preview map shows
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("map.layer.id",
                manager.LayerManager.getInstance(RuntimeEnvironment.getApplication()).getMaps(false, false).get(0).getId()).commit();
        P2PRouteDetailsFragmentActivity act = Robolectric.buildActivity(P2PRouteDetailsFragmentActivity.class,
                new Intent().putExtra("routeIds", new long[]{id})).setup().get();
        RouteDetailsFragment f = (RouteDetailsFragment) act.getSupportFragmentManager().findFragmentByTag("frag");
        waitFor(() -> f.getElevationData() != null);
        // The elevation view is given a 400×200 size by hand, since no window lays it out here.
        // The data is then shown again and drawn before the scale label is checked.
        f.elevView.layout(0, 0, 400, 200);
        f.showElevationData(f.getElevationData());
        f.elevView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 200, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(f.tvXyScale.getText().toString().startsWith("1:"));

        // the preview map draws the route with the route overlay, and the walk's marker once the walk opens
        List<?> overlays = f.mapPreviewFrag.getMapView().getMapOverlays();
        assertTrue(overlays.contains(f.mapPreviewFrag.previewOverlay));
        // The route overlay's first entry holds the hill's three points.
        assertEquals(3, ((unnamed.RouteOverlay) f.mapPreviewFrag.previewOverlay).entries.get(0).points.size());
        // Opening the walk panel adds the walk marker to the preview's overlays and makes it
        // visible.
        f.btCollapseExpandWalk.performClick();
        assertTrue(overlays.contains(f.getWalkMarker()) && f.getWalkMarker().visible);
        // The bar counts metres, so its maximum is the route's 2220 m.
        assertEquals(2220, f.seekbarWalk.getMax());
        // The listener is called directly, so the marker and labels move while the bar's own
        // progress stays 0. 1665 m is 555 m into the second 1110 m segment, which is its midpoint.
        // That gives latitude 39.015 and an altitude halfway from 150 to 120 m, 135 m.
        shadowOf(f.seekbarWalk).getOnSeekBarChangeListener().onProgressChanged(f.seekbarWalk, 1665, true);
        assertEquals(39.015, f.getWalkMarker().getPosition().latitude, 1e-4);
        assertEquals("1.67 km", f.tvDistanceWalk.getText().toString());
        assertEquals("1.67 km\nAltitude: 135 m", f.getWalkMarker().getText());

        // play walks the marker on from the bar's place (0), 60 m per 200 ms; pause stops it
        f.btPlayWalk.performClick();
        // One second of looper time is about five 200 ms steps, or 300 m. The check allows 240 m,
        // so one step may be missing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int walked = f.seekbarWalk.getProgress();
        assertTrue(walked >= 240);
        assertEquals(walked + " m", f.tvDistanceWalk.getText().toString());
        // Having walked less than 1665 m from the start of a route that runs north, the marker is
        // south of 39.015.
        assertTrue(f.getWalkMarker().getPosition().latitude < 39.015);
        f.btPlayWalk.performClick();
        // The second click paused the walk, so another second moves nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(walked, f.seekbarWalk.getProgress());
    }

    /** The shop dialog lists the app's products (TaggedAdapter.showOnUiThread); without a store none is purchased. */
    @Test
    public void shopListsProductsUnpaid() throws Exception {
        androidx.fragment.app.FragmentActivity act = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        unnamed.ShopDialogFragment shop = new unnamed.ShopDialogFragment();
        shop.show(act.getSupportFragmentManager(), "shop");
        androidx.recyclerview.widget.RecyclerView list = null;
        // Polls up to 100 times, 20 ms apart, until the shop's view has a list with an adapter. If
        // that never happens, list stays null and the next line throws.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = shop.getView() == null ? null : shop.getView().findViewById(android.R.id.list);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // A parent used only to create the row; it is not attached to the list.
        android.widget.FrameLayout row = new android.widget.FrameLayout(act);
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(row, 0);
        list.getAdapter().bindViewHolder(h, 0);
        // The row's view is a TextView whose text equals the pro product constant.
        assertEquals(unnamed.BillingConnectionHolder.PRODUCT_PRO, ((android.widget.TextView) h.itemView).getText().toString());
    }

    /**
     * The main map shows routes (com.miberen.view.route), edits one (com.miberen.edit.route) and
     * saves the drawn points under a name and description (2311: the stored route, shown again;
     * 2312: a new one), then opens the route list.
     */
    @Test
    public void mapShowsEditsAndSavesRoutes() {
        long id = hill();
        MallorcaMapsActivity map = Robolectric.buildActivity(MallorcaMapsActivity.class,
                new Intent().putExtra("frst.strt", true)).setup().get();
        // Waits for the map to report ready before sending it launch intents.
        waitFor(() -> map.mapReady);
        map.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.view.route")
                .putExtra("routeIds", new long[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        // The view intent puts exactly this route on the route overlay.
        assertEquals(Collections.singletonList(id), map.overlayManager.routeOverlay.getRouteIds());
        map.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.edit.route")
                .putExtra("routeIds", new long[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        // The edit intent loads the route's three points into the edit overlay.
        assertEquals(3, map.actionModeHelper.routeEditHelper.editRouteOverlay.points.size());
        // Kept to detect the refresh by identity: after a save the overlay holds a new entry
        // object.
        Object shown = map.overlayManager.routeOverlay.entries.get(0);
        // Adds a fourth point, so the saved routes have 4.
        map.actionModeHelper.routeEditHelper.addPoint(new GeoPoint(39.03, 2.0), false);
        Bundle b = new Bundle();
        b.putLong("routeInfoId", id);
        b.putString("desc", "Steep");
        // 2311 with the stored id saves the edited points under "Hill 2" with the description
        // "Steep".
        map.onRouteEditResult(2311, "Hill 2", null, b);
        b.putLong("routeInfoId", -1);
        // The same bundle, now with id -1, and 2312 store the points as a new route named "New".
        map.onRouteEditResult(2312, "New", null, b);
        // both saves: the new route stored, the stored one saved and its layer refreshed (the last step)
        waitFor(() -> db.countRoutes() >= 2 && shown != map.overlayManager.routeOverlay.entries.get(0));
        Route saved = db.getRouteById(id);
        assertEquals("Hill 2 Steep 4", saved.name + " " + saved.description + " " + saved.pointCount);
        assertTrue(shown != map.overlayManager.routeOverlay.entries.get(0));
        // The new route is expected to get the row id after the hill route's, with the same 4
        // points.
        assertEquals(4, db.loadRoutePoints(id + 1).size());
        // After the saves, the route list is the next started activity, and it carries a show_ads
        // extra.
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(RouteListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.hasExtra("show_ads"));

        // a route drawn anew (id -1) is stored as a new route on Save
        map.handleLaunchIntent(new Intent(Intent.ACTION_VIEW).putExtra("com.miberen.view.what", "com.miberen.edit.route")
                .putExtra("routeIds", new long[]{-1}));
        shadowOf(Looper.getMainLooper()).idle();
        // Read again after the new edit intent instead of reusing the earlier helper.
        unnamed.RouteEditHelper drawn = map.actionModeHelper.routeEditHelper;
        drawn.addPoint(new GeoPoint(39.1, 2.1), false);
        drawn.addPoint(new GeoPoint(39.2, 2.1), false);
        // Menu item 1 in the edit action mode saves; the test then expects a route drawn from
        // scratch under the name "Route 1".
        drawn.onActionItemClicked(drawn.actionMode, new RoboMenuItem(1));
        // Looked up by name, since the save returns no id here.
        Route added = (Route) db.queryRouteItems("name=?", null, null, new String[]{"Route 1"}).get(0);
        assertEquals(2, db.loadRoutePoints(added.id).size());
    }
}
