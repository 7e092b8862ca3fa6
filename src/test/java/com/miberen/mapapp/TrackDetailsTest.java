/*
 * Robolectric tests of the track details screen. Before each test, open() stores a three-fix track
 * through TrackRepositoryProvider, opens TrackDetailsFragmentActivity with that id and waits until
 * the fragment has elevation data. Each test then drives the fragment through its menu item ids,
 * row clicks or seek bar. It checks the shown totals and charts, the changes in the store, the
 * dialog fragment under the "dialog" tag, or the intents started. Queued main-thread work runs
 * only when the main looper is idled, so every action is followed by an idle. Results that need
 * real time are polled with waitFor.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import unnamed.ElevationData;
import unnamed.ExportDialog;
import unnamed.GeoPoint;
import unnamed.GooglePlayInstallDialog;
import unnamed.PointServerStandIn;
import unnamed.ServerRepository;
import unnamed.Track4;
import unnamed.TrackDetailsFragment;
import unnamed.TrackRepositoryProvider;

/** Details of a recorded track: totals, charts, edits, export, delete, map, replay, Google Earth. */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailsTest {
    /**
     * Repository from getInstance on the Robolectric application; open() records into it, and
     * tests read it back to check deletes and edits.
     */
    private TrackRepositoryProvider store;
    /**
     * Id that saveCurrentTrack returned in open(); it is sent as the "trackId" extra and expected
     * back in the started intents.
     */
    private long id;
    private TrackDetailsFragmentActivity activity;
    private TrackDetailsFragment details;

    /** Stores three fixes a minute apart, climbing 10 m each, as a recorded track. */
    public static long recordTrack(TrackRepositoryProvider store) {
        // Fix i lies at latitude 39.5 + i × 0.001, altitude 100 + 10i and base time + i minutes.
        // The three fixes therefore give 3 points, a duration of 2m 0s, a gain of 20 m and a peak
        // of 120 m, the values statisticsAndCharts checks.
        for (int i = 0; i < 3; i++) {
            Location fix = new Location("gps");
            fix.setLatitude(39.5 + i * 0.001);
            fix.setLongitude(2.6);
            fix.setAltitude(100 + i * 10);
            fix.setAccuracy(5);
            fix.setTime(1_700_000_000_000L + i * 60_000L);
            store.insertPoint(fix, 2f + i, 0f, null);
        }
        // Only the name "Walk" is set here; the id that saveCurrentTrack returns is the one open()
        // puts into the intent.
        return store.saveCurrentTrack(new Track4(-1, "Walk", null, null, 0, 0, 0, 0, 0));
    }

    /**
     * Polls up to 400 times, idling the main looper and sleeping 50 ms each round, which gives
     * about 20 s of real time; the final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void open() {
        store = TrackRepositoryProvider.getInstance(RuntimeEnvironment.getApplication());
        id = recordTrack(store);
        // setup() runs create, start and resume, so the fragment under the "frag" tag exists by
        // the next line.
        activity = Robolectric.buildActivity(TrackDetailsFragmentActivity.class, new Intent().putExtra("trackId", id)).setup().get();
        details = (TrackDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag");
        // Charts and altitudes are read from this data, so every test starts only after it is
        // present.
        waitFor(() -> details.getElevationData() != null);
    }

    /**
     * Idles first so that a pending dialog commit has run, then returns the DialogFragment under
     * the "dialog" tag, or null if there is none.
     */
    private DialogFragment dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null; for a view that is
     * not a ViewGroup the loop guard fails at once.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void statisticsAndCharts() {
        assertEquals("Walk", details.tvName.getText().toString());
        assertEquals("3", details.tvPoints.getText().toString());
        assertEquals("2m 0s", details.tvDuration.getText().toString());
        assertTrue(details.tvAltGain.getText().toString().startsWith("↗20"));
        // Child index 1 of the elevation flipper is expected once the elevation data has loaded.
        assertEquals(1, details.viewflipperElevProfile.getDisplayedChild());
        assertEquals(120.0, details.axisViewElevation.profile.maxAltitude, 0.1);
        assertEquals(3, details.axisViewSpeed.getYValues().length);
        // The third fix was stored with 4 as its second insertPoint argument; the speed chart
        // shows it as 4 × 3.6 = 14.4.
        assertEquals(4f * 3.6f, details.axisViewSpeed.getYValues()[2], 0.1f);
    }

    @Test
    public void openingShowsRecordedAltitudesAndFetchAsksTheElevationService() throws Exception {
        PointServerStandIn server = PointServerStandIn.start();
        // The property is set before the activity is rebuilt, so the new fragment talks to this
        // server; finally clears it and stops the server even when an assertion fails.
        System.setProperty(ServerRepository.PROPERTY, server.address());
        try {
            activity = Robolectric.buildActivity(TrackDetailsFragmentActivity.class, new Intent().putExtra("trackId", id)).setup().get();
            details = (TrackDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("frag");
            waitFor(() -> details.getElevationData() != null);
            // Before any fetch, the data comes from the track's own altitudes, so the peak is the
            // stored 120 m.
            assertEquals(ElevationData.SOURCE_TRACK, details.getElevationData().source);
            assertEquals(120.0, details.getElevationData().maxAltitude, 0.1);
            details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_FETCH_HEIGHS));
            // The fetch finishes asynchronously, so the test waits for the source to switch; the
            // peak must then equal the server's height at 39.502, the highest fix.
            waitFor(() -> details.getElevationData().source == ElevationData.SOURCE_SERVICE);
            assertEquals(PointServerStandIn.height(39.502, 2.6), details.getElevationData().maxAltitude, 0.1);
        } finally {
            System.clearProperty(ServerRepository.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void editNameAndActivity() {
        // Each row is the parent of its TextView. A click opens an edit dialog, and the EditText
        // found in it gets the new value before the positive button confirms.
        for (View row : new View[] {(View) details.tvName.getParent(), (View) details.tvActivity.getParent()}) {
            row.performClick();
            Dialog d = dialog().getDialog();
            editText(d.getWindow().getDecorView()).setText(row == details.tvName.getParent() ? "Serra" : "hiking");
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the queued work of the confirm so the text views and the store are updated
            // before the next row is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Serra", details.tvName.getText().toString());
        assertEquals("hiking", details.tvActivity.getText().toString());
        assertEquals("hiking", store.getTrackById(id).activity);
    }

    @Test
    public void exportWritesTheFileAndShareOffersIt() {
        details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_SHARE));
        // Share passes the track id as the first element of "dbItemIDs"; that dialog is dismissed
        // at once so the export dialog can take the same tag.
        assertEquals(id, dialog().requireArguments().getLongArray("dbItemIDs")[0]);
        dialog().dismissNow();
        details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_EXPORT));
        ExportDialog export = (ExportDialog) dialog();
        assertTrue(export.requireArguments().getBoolean("export_only"));
        ((AlertDialog) export.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast text carries the written file's path from its first '/', so this substring is
        // that path, and the file must be non-empty.
        assertTrue(new File(toast.substring(toast.indexOf('/'))).length() > 0);
    }

    @Test
    public void deleteAsksThenDeletes() {
        // The delete confirmation is a platform android.app.AlertDialog, not the appcompat one
        // used by the other tests, so the cast differs.
        details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_DELETE));
        ((android.app.AlertDialog) dialog().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(store.getTrackById(id));
        // After the delete the activity closes itself, because its track is gone.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showOnMap() {
        details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_SHOW));
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallorcaMapsActivity.class.getName(), show.getComponent().getClassName());
        // Show on map passes the id inside a "trackIds" array.
        assertEquals(id, show.getLongArrayExtra("trackIds")[0]);
    }

    @Test
    public void replayWalksTheTrack() {
        // the walk state over the loaded track (prepared by MapUpdateContinuation kind 3, not launched here); dragging to 120 s seeks the third fix
        details.setWalkStats(new unnamed.WalkTrackState(details.getWalkLayer().segments.get(0).points));
        shadowOf(details.seekbarWalk).getOnSeekBarChangeListener().onProgressChanged(details.seekbarWalk, 120, true);
        // 39.5 + 2 × 0.001 is the latitude of the third fix.
        assertEquals(39.502, details.getCurrentSample().point.latitude, 1e-6);
        activity.findViewById(R.id.bt_fullscreen).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, replay.getLongExtra("item_id", -1));
        TrackAnimationFullscreenActivity full = Robolectric.buildActivity(TrackAnimationFullscreenActivity.class, replay).setup().get();
        // Advances virtual time by two animation steps, after which the position must be at least
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TrackAnimationFullscreenActivity.STEP_MILLIS * 2));
        assertTrue(full.getPosition() >= 2);
        GeoPoint at = ScreenTileMapView2.getMapCenter(full.mapFrag.getMapView());
        // Position p centres the map on fix p − 1, at latitude 39.5 + (p − 1) × 0.001; for p = 2
        // that is 39.501.
        assertEquals(39.5 + (full.getPosition() - 1) * 0.001, at.latitude, 1e-4);
    }

    @Test
    public void trackListFragmentOpensDetails() {
        TrackListFragmentActivity list = Robolectric.buildActivity(TrackListFragmentActivity.class).setup().get();
        // Row 0 is expected to be the track recorded in open(), and its click passes the same id
        // as "trackId".
        list.fragment.listView.performItemClick(null, 0, 0);
        assertEquals(id, shadowOf(list).getNextStartedActivity().getLongExtra("trackId", -1));
    }

    @Test
    public void googleEarthMissingOffersInstall() {
        details.onOptionsItemSelected(new RoboMenuItem(TrackDetailsFragment.MENU_OPEN_IN_GOOGLE_EARTH));
        shadowOf(Looper.getMainLooper()).idle();
        // The target app of this menu item is not installed in Robolectric's package manager, so
        // the fragment shows the install dialog in its child fragment manager, tagged with the
        // class name.
        assertTrue(details.getChildFragmentManager().findFragmentByTag(GooglePlayInstallDialog.class.getName()) instanceof GooglePlayInstallDialog);
    }
}
