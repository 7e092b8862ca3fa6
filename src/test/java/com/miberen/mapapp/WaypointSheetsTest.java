/*
 * Robolectric tests of the two bottom sheets on the map screen: one for a long-pressed map point
 * and one for a tapped stored waypoint. open() binds a TrackingService in the shadow application,
 * then starts MallorcaMapsActivity with the "frst.strt" extra. await() polls with real sleeps for
 * results that arrive later. For the point sheet, the test points ServerRepository at a
 * PointServerStandIn server, turns on the address and height lookups, picks unit choice "2" and
 * reports a Wi-Fi network. Its finally block restores the property and the static unit fields.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import unnamed.ExportDialog;
import unnamed.GeoPoint;
import unnamed.LocationState;
import unnamed.MarkerInfoSheet;
import unnamed.PointServerStandIn;
import unnamed.ServerRepository;
import unnamed.UnitFormatter2;
import unnamed.Waypoint;
import unnamed.WaypointSheetFragment;
import unnamed.WaypointStore;

/** The point sheet and the waypoint sheet of the map screen. */
@RunWith(RobolectricTestRunner.class)
public class WaypointSheetsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Registers a fresh TrackingService binder before building the activity, so its bind connects;
     * the idle runs the start-up work queued on the main looper.
     */
    private MallorcaMapsActivity open() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackingService.class),
                Robolectric.setupService(TrackingService.class).onBind(null));
        MallorcaMapsActivity a = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 × 20 ms, idling the main looper each round, then fails if the condition
     * still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Text of the TextView with that id inside the sheet, as a plain String.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aLongPressedPointShowsItsAddressAndHeightInTheChosenUnitsAndIsSharedOrSaved() throws Exception {
        PointServerStandIn server = PointServerStandIn.start();
        System.setProperty(ServerRepository.PROPERTY, server.address());
        // Both lookups are enabled, and with unit choice "2" the height below shows in feet;
        // commit() writes synchronously before the activity reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mrkr.fetch_loc", true).putBoolean("mrkr.fetch_height", true).putString("cb_units_list", "2").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network reports the Wi-Fi transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        try {
            MallorcaMapsActivity a = open();
            // the licence check connected, as at the app's start (no store here: unpaid)
            unnamed.BillingConnection billing = unnamed.BillingConnectionHolder.getInstance(app);
            // The callback ignores the result and returns kotlin.Unit, as a Kotlin function type
            // requires.
            billing.connect(result -> kotlin.Unit.INSTANCE);
            await(() -> billing.isReady(app));
            a.actionModeHelper.onMapPointSelected(new GeoPoint(39.5, 2.6));
            idle();
            View v = a.getSupportFragmentManager().findFragmentByTag("bottom_sheet_frag").requireView();
            // The sheet's view sits inside the container with id bottom_sheet_root.
            assertEquals(R.id.bottom_sheet_root, ((View) v.getParent()).getId());
            // Name and height both come from the server asynchronously, so they are awaited
            // together, with the height already in feet.
            await(() -> text(v, R.id.tv_name).equals("Place 39.500 2.600") && text(v, R.id.tv_elevation).equals("1306 ft"));
            // the sheet's banner asks the licence for the pro feature: the free version stays locked
            assertFalse(unnamed.AppGlobals.initialized);

            v.findViewById(R.id.bt_share).performClick();
            Intent sent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The shared text is exactly the coordinate line shown in the sheet.
            assertEquals(text(v, R.id.tv_coords), sent.getStringExtra(Intent.EXTRA_TEXT));

            // going to the point, its goto can be stopped here
            Button go = v.findViewById(R.id.bt_goto);
            go.performClick();
            // While going to the point, the button reads stop, and a second click turns it back
            // into Goto.
            assertEquals(a.getString(R.string.stop), go.getText().toString());
            go.performClick();
            assertEquals(a.getString(R.string.Goto), go.getText().toString());

            v.findViewById(R.id.bt_save).performClick();
            idle();
            // Save opens an ExportDialog whose "tmpWPs" list holds an unsaved waypoint at the
            // pressed point.
            ExportDialog save = (ExportDialog) a.getSupportFragmentManager().findFragmentByTag("dialog");
            Waypoint wp = (Waypoint) save.requireArguments().getParcelableArrayList("tmpWPs").get(0);
            assertEquals(2.6, wp.getGeoPoint().longitude, 1e-9);
        } finally {
            System.clearProperty(ServerRepository.PROPERTY);
            server.stop();
            // The chained assignment sets both static unit fields back to 1 after this test's feet
            // setting.
            UnitFormatter2.unitSystem = UnitFormatter2.defaultUnits.system = 1;
        }
    }

    @Test
    public void aTappedWaypointsSheetGoesToAndStopsPinsAndShares() {
        WaypointStore store = WaypointStore.getInstance(app);
        Waypoint wp = new Waypoint(39.6, 2.9, 0L, "Cala");
        // The stored id is written back so that selectWaypoint and getById find this waypoint.
        wp.id = store.insertWaypoint(wp, false);
        MallorcaMapsActivity a = open();
        a.actionModeHelper.selectWaypoint(wp.id);
        idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("bottom_sheet_frag");
        assertTrue(sheet instanceof WaypointSheetFragment);
        View v = sheet.requireView();
        assertEquals(R.id.bottom_sheet_root, ((View) v.getParent()).getId());
        assertEquals("Cala", text(v, R.id.tv_name));

        Button go = v.findViewById(R.id.bt_goto);
        go.performClick();
        assertEquals(a.getString(R.string.stop), go.getText().toString());
        // the map's goto marker stands at the waypoint
        idle();
        // getOverlay(7) is read as a LocationState; its latitude must be the waypoint's 39.6.
        assertEquals(39.6, ((LocationState) a.getMapContext().getOverlay(7)).location.getLatitude(), 1e-6);
        go.performClick();
        assertEquals(a.getString(R.string.Goto), go.getText().toString());

        v.findViewById(R.id.bt_pin).performClick();
        assertTrue(store.getById(wp.id).pinned);
        // While pinned, the button offers unpin; the second click clears the stored flag.
        assertEquals(a.getString(R.string.unpin), text(v, R.id.bt_pin));
        v.findViewById(R.id.bt_pin).performClick();
        assertFalse(store.getById(wp.id).pinned);

        v.findViewById(R.id.bt_share).performClick();
        // The shared text begins with the waypoint's name followed by a newline.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Cala\n"));
    }
}
