/*
 * Robolectric tests of track recording through TrackingService. The service is bound in the shadow
 * application, so any activity that binds gets the instance these tests inspect. Recording is
 * started by the "as_action" extra, the T key or the shortcut intent, and is checked with
 * service.hasState. feed() pushes simulated GPS fixes through the shadow LocationManager with real
 * sleeps between them. The first test follows the recorded track through pause and stop into the
 * store, and reaches it from the notification's intent.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TrackRepositoryProvider;

/** Track recording: started from the main screen or the shortcut, paused, stopped and saved. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Service created in bind(); every test reads its state flags directly.
     */
    private TrackingService service;

    @Before
    public void bind() {
        // Fine location is granted in the shadow application before any activity or service is set
        // up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(TrackingService.class);
        // Registering this binder makes any bindService call to TrackingService connect to this
        // exact instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackingService.class), service.onBind(null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each fix carries the current wall time and the current elapsed-realtime nanos, so each fix
     * is newer than the one before; only the latitude varies, and the longitude stays at 2.9.
     */
    private void feed(double lat) {
        SystemClock.sleep(1500); // one fix a second
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(2.9);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the registered listeners; the idle that follows runs
        // the main-thread work it queued.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    @Test
    public void asActionRecordsPausesAndSavesATrackShownLiveOnTheMapWithASavedNotification() throws Exception {
        MallorcaMapsActivity a = Robolectric.buildActivity(MallorcaMapsActivity.class,
                new Intent().putExtra("as_action", "start_trackrecord")).setup().get();
        // Waits up to 250 × 20 ms of real time for the map to be ready; the loop itself does not
        // assert.
        for (int i = 0; i < 250 && !a.mapReady; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // real time for the start-up work
            idle();
        }
        assertTrue(service.hasState(0x80));
        // the live track loads the stored points first (TrackStarter, then active)
        for (int i = 0; i < 250 && !a.overlayManager.trackWatcher.active; i++) Thread.sleep(20);
        assertTrue(a.overlayManager.trackWatcher.active);
        feed(39.60);
        feed(39.61);
        // The two fixes fed while recording both reach the live overlay.
        assertEquals(2, a.overlayManager.trackWatcher.points.size());

        a.trackingConnection.pauseTrackRecording();
        idle();
        assertEquals(a.getString(R.string.track_paused), ((TextView) a.findViewById(R.id.tv_pgr)).getText().toString());
        // This fix arrives while recording is paused.
        feed(39.62);
        a.trackingConnection.startTrackRecording();
        feed(39.63);

        a.trackingConnection.stopTrackRecording();
        // saved in the background; the "track saved" notification opens the track's details
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Saving runs in the background, so notification 6 is polled for up to 250 rounds of 20
        // ms.
        for (int i = 0; i < 250 && shadowOf(nm).getNotification(6) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // contentIntent is a PendingIntent; its shadow returns the saved Intent, which names the
        // details activity and carries the new track's id.
        Intent open = shadowOf(shadowOf(nm).getNotification(6).contentIntent).getSavedIntent();
        assertEquals(TrackDetailsFragmentActivity.class.getName(), open.getComponent().getClassName());
        long id = open.getLongExtra("trackId", -1);
        TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(app);
        // 3 points in 2 segments: 39.60 and 39.61 before the pause, 39.63 after it; the paused
        // 39.62 is not stored.
        assertEquals(3, store.getTrackById(id).points);
        assertEquals(2, store.getTrackById(id).segments);
        // 0.01° of latitude, from 39.60 to 39.61, is about 1112 m; counting the jump from 39.61 to
        // 39.63 would add about 2224 m more.
        assertEquals(1112, store.getTrackById(id).distance, 5); // the paused stretch does not count
    }

    @Test
    public void keyTRecordsInTrackModeWaitingForTheFirstFixAndStopsAgain() throws Exception {
        MallorcaMapsActivity a = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 250 && a.trackingConnection == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Zoom before the key press, to show that track mode leaves it unchanged.
        int zoom = a.getMapView().getZoomLevel();
        KeyEvent t = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T);
        a.onKeyDown(KeyEvent.KEYCODE_T, t);
        idle();
        assertTrue(service.hasState(0x80));
        // With no fix yet, the status line shows the waiting text.
        assertEquals(a.getString(R.string.waiting_for_location), ((TextView) a.findViewById(R.id.tv_pgr)).getText().toString());
        // track mode, not navigation: no zoom to 16, no navigation panel
        assertEquals(zoom, a.getMapView().getZoomLevel());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("frag_nav_sups_on_map"));
        feed(39.60);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the status fades out
        assertEquals(View.GONE, a.findViewById(R.id.containter_pgr).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_T, t);
        idle();
        // The second T press must leave hasState false for this mask.
        assertFalse(service.hasState(0x80 | 0x02));
    }

    @Test
    public void shortcutStartsRecordingAndCloses() {
        ShortCutActionDelegateActivity a = Robolectric.buildActivity(ShortCutActionDelegateActivity.class,
                new Intent("com.miberen.mapapp.ts_start_trackrecord")).setup().get();
        idle();
        assertTrue(service.hasState(0x80));
        // The delegate activity finishes right after it starts the recording.
        assertTrue(a.isFinishing());
    }
}
