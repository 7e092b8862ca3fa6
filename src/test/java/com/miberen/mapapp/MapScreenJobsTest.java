/*
 * Checks main-screen actions whose results arrive after the triggering call has returned. These
 * include the pro-version and shop dialogs, printing the map to a PNG, a search with no hits, and
 * saving a waypoint by key. The rest load shapes into measure mode, route to a point from a sheet,
 * and show a tapped item's details. Each test gets a fresh activity from open(). The test then
 * polls with await() until the expected fragment, toast, file or activity start appears.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.miberen.mallorca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.CancelSignal;
import unnamed.DetailsRequest;
import unnamed.ItemDetails;
import unnamed.MeasureActionCallback;
import unnamed.ProVersionDialog;
import unnamed.SelectionDialog;
import unnamed.ShopDialogFragment;
import unnamed.Waypoint;
import unnamed.WaypointStore;

/** The main screen's jobs that run through CoroutineBlocks. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenJobsTest {
    /**
     * The activity under test, rebuilt for every test.
     */
    private MallorcaMapsActivity activity;

    @Before
    public void open() {
        // The activity is built with the "frst.strt" extra set to true, and its startup work is
        // run before the test starts.
        activity = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round sleeps 20 ms of real time and idles the main looper, so background work can post
     * its result. After at most 250 rounds, about 5 s, the test fails if the condition still does
     * not hold.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Editing is locked in the free version: the pro-version dialog's Go pro opens the shop. */
    @Test
    public void lockedEditOffersTheShop() throws Exception {
        // Menu id 11 shows the pro-version dialog. Its positive button must open the shop under
        // the tag "shop", while edit mode stays unset.
        activity.onOptionsItemSelected(new RoboMenuItem(11));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ProVersionDialog);
        AlertDialog dialog = (AlertDialog) ((ProVersionDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("shop") instanceof ShopDialogFragment);
        assertNull(activity.actionModeHelper.editCallback);
        ((ShopDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shop")).getDialog().findViewById(R.id.bt_open_store).performClick();
        // The store button starts a VIEW intent. Its target is not checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void printWritesTheMapImageAndOffersViewOrShare() throws Exception {
        // Menu id 323 writes the map image to shared/print.png in the files directory and then
        // shows a choice dialog. By the time that dialog is up, the file must be non-empty.
        File png = new File(activity.getFilesDir(), "shared/print.png");
        activity.onOptionsItemSelected(new RoboMenuItem(323));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SelectionDialog);
        assertTrue(png.length() > 0);
        // -1 is the platform's SCREEN_ORIENTATION_UNSPECIFIED, so after printing, no orientation
        // may remain requested.
        assertEquals(-1, activity.getRequestedOrientation());
    }

    @Test
    public void searchWithoutHitsSaysNothingFound() throws Exception {
        // Menu id 300 starts search mode, whose custom view is the query field.
        activity.onOptionsItemSelected(new RoboMenuItem(300));
        EditText field = (EditText) activity.actionModeHelper.searchMode.getCustomView();
        field.setText("Nowhere");
        // a keyboard's Enter searches once: its press, not its release
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The expected text is built from the same string resource, with the query as its
        // argument.
        String expected = activity.getString(R.string.nothing_found_for_0, "Nowhere");
        // the toast and the removal of the progress panel come from the same job, one after the other
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast())
                && activity.getSupportFragmentManager().findFragmentByTag("frg_pgr") == null);
    }

    @Test
    public void keyWWithANetworkSavesAWaypoint() throws Exception {
        // A Wi-Fi transport is attached to the active network's capabilities, so the activity sees
        // a connection.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        // Counts all waypoints first. Key W must add exactly one, and the toast marks the moment
        // the save has finished.
        int before = WaypointStore.getInstance(activity).queryWaypoints(null, null, null, null).size();
        activity.onKeyDown(KeyEvent.KEYCODE_W, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before + 1, WaypointStore.getInstance(activity).queryWaypoints(null, null, null, null).size());
    }

    @Test
    public void measureModeLoadsTheGivenShapes() throws Exception {
        WaypointStore store = WaypointStore.getInstance(activity);
        long a = store.insertWaypoint(new Waypoint(-1L, "a", 39.5, 2.6, false, 0L, -1), false);
        long b = store.insertWaypoint(new Waypoint(-1L, "b", 39.7, 3.0, false, 0L, -1), false);
        // The callback is built with -1 and the ids of two waypoints. The loaded points must keep
        // their order, so the second point has b's latitude, 39.7.
        MeasureActionCallback mp = new MeasureActionCallback(activity, -1L, new long[]{a, b});
        // The action mode is stored on the callback, just as the activity's own start of measure
        // mode does.
        mp.actionMode = activity.startSupportActionMode(mp);
        await(() -> mp.measure.points.size() == 2);
        assertEquals(39.7, mp.measure.points.get(1).latitude, 1e-9);
    }

    /** The point sheet's route: the map screen takes the VIEW intent and opens the route calculation. */
    @Test
    public void routeToAPointOpensTheRouteCalculation() throws Exception {
        // Fine location is granted and a last known GPS fix at (39.5, 2.6) is set, so that a
        // position is available.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.5);
        here.setLongitude(2.6);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        // A plain fragment is added so routeTo has a host inside the activity. The intent routeTo
        // starts is then used to build a second map screen.
        androidx.fragment.app.Fragment sheet = new androidx.fragment.app.Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(sheet, "sheet").commitNow();
        unnamed.MapContentUpdateManager.routeTo(sheet, new unnamed.GeoPoint(39.6, 2.7));
        MallorcaMapsActivity map = Robolectric.buildActivity(MallorcaMapsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // That second screen must start the route calculation. peek waits without consuming the
        // start, and the assertion then pops it.
        await(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals(com.miberen.mapapp.route.CalcRouteFragmentActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedItemShowsItsDetails() throws Exception {
        // The details request returns a fixed title and one line. The tap must end with a dialog
        // shown under "dialog".
        activity.onTrackTapped(new DetailsRequest() {
            @Override
            public ItemDetails load(Context context, CancelSignal signal) {
                return new ItemDetails("Track 1", Arrays.asList("12 km"));
            }
        });
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }
}
