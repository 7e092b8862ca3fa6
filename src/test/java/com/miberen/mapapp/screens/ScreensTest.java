/*
 * Exercises several secondary screens under Robolectric. Each test builds its own activity, feeds
 * it data and then reads back what is shown or written. The data comes in through the databases,
 * files, fake location fixes or a bound service. Data reaches the screens through singletons such
 * as the message database and the waypoint store, and through files in the app's own folders. The
 * fix helper builds GPS locations with a fixed altitude, so the trip master test can check speed,
 * distance and altitude from two fixes.
 */
package com.miberen.mapapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;
import com.miberen.mapapp.HelpActivity;
import com.miberen.mapapp.TripMasterActivity;
import com.miberen.mapapp.exp.ImageGridViewFragmentActivity;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.lrt.LongRunningTaskService;
import com.miberen.mapapp.messages.MessageDatabase;
import com.miberen.mapapp.messages.MessageListActivity;
import com.miberen.mapapp.util.FileBrowseActivity;

import org.junit.Test;
import unnamed.AppInfoDialogFragment;
import unnamed.HelpPrintAdapter;
import unnamed.MapExportDialogFragment;
import unnamed.TaskInfo;
import unnamed.Waypoint;
import unnamed.WaypointStore;
import unnamed.TrackingShortcuts;
import unnamed.TutorialFragment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void helpShowsTheHelpTextAndItsPrintAdapterWritesTheHelpFile() throws Exception {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.tv_help)).getText().toString().contains("Measure in the menu"));
        // A file holding only a PDF header is enough, since the check is that its bytes reach the
        // output unchanged.
        File help = new File(a.getCacheDir(), "help.pdf");
        Files.write(help.toPath(), "%PDF-1.4".getBytes());
        File out = new File(a.getCacheDir(), "out.pdf");
        // Index 0 records success and index 1 failure; an array is used because the anonymous
        // callback can capture only effectively final locals.
        boolean[] done = new boolean[2];
        PrintDocumentAdapter.WriteResultCallback callback = new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                done[0] = true;
            }

            @Override
            public void onWriteFailed(CharSequence error) {
                done[1] = true;
            }
        };
        // Writing all pages copies the help file into the output descriptor and reports completion
        // on the callback.
        new HelpPrintAdapter(a, help).onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), callback);
        assertTrue(done[0]);
        // The output matches the input byte for byte.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(out.toPath())));
        // without the help file the print job is told that it failed
        new HelpPrintAdapter(a, new File(a.getCacheDir(), "none.pdf")).onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY), new CancellationSignal(), callback);
        // done[0] is still true from the first write, so only index 1 tells the failed outcome
        // apart; the output file already exists and is reopened without MODE_CREATE.
        assertTrue(done[1]);
    }

    @Test
    public void fileBrowserReturnsThePickedFileOfTheExtension() throws Exception {
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "b");
        // Builds a folder with one subdirectory, one file that matches the extension and one that
        // does not.
        new File(dir, "sub").mkdirs();
        new File(dir, "x.atlbackup").createNewFile();
        new File(dir, "y.txt").createNewFile();
        // The extras give the start folder and the extension filter, under the keys exactly as
        // written.
        Intent i = new Intent(FileBrowseActivity.ACTION_PICK_FILE)
                .setClass(ApplicationProvider.getApplicationContext(), FileBrowseActivity.class)
                .putExtra("start.dir", dir.getPath())
                .putExtra("de.miberen.tilemapview.util.FILEEXT", ".atlbackup");
        FileBrowseActivity a = Robolectric.buildActivity(FileBrowseActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.list);
        // "..", "sub/", "x.atlbackup"; y.txt is filtered out
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is x.atlbackup, after the parent entry and the subfolder.
        shadowOf(list).performItemClick(2);
        // Picking a file finishes the activity with RESULT_OK and the file's Uri as the result
        // data.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Uri.fromFile(new File(dir, "x.atlbackup")), shadowOf(a).getResultIntent().getData());
    }

    @Test
    public void messageListReadsTheMessagesTableAndMarksATappedOneRead() {
        ContentValues v = new ContentValues();
        // The fixed id 7 lets the test query this exact row afterwards; the tap is expected to
        // change state 0 to 1.
        v.put("_id", 7);
        v.put("state", 0);
        v.put("time", 1000L);
        v.put("content", "Hello <b>hikers</b>");
        MessageDatabase.getInstance(ApplicationProvider.getApplicationContext()).getWritableDatabase().insert("messages", null, v);
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The list renders the content as HTML, so the b tags drop out of the shown text.
        assertEquals("Hello hikers", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(android.R.id.text1)).getText().toString());
        // Tapping the row is what writes state 1 back to the table.
        shadowOf(list).performItemClick(0);
        try (Cursor c = MessageDatabase.getInstance(a).getReadableDatabase().rawQuery("SELECT state FROM messages WHERE _id=7", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void tripMasterShowsTheDatafieldsOfTheFixes() {
        // The permission is granted before setup so the activity can register for location updates
        // when it starts.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        TripMasterActivity a = Robolectric.buildActivity(TripMasterActivity.class).setup().get();
        LocationManager lm = (LocationManager) a.getSystemService(Activity.LOCATION_SERVICE);
        // Two fixes 2 s apart move 0.01 degrees east at latitude 39.5, about 860 m, and the second
        // one reports 10 m/s.
        shadowOf(lm).simulateLocation(fix(39.5, 2.6, 5f, 0));
        shadowOf(lm).simulateLocation(fix(39.5, 2.61, 10f, 2000));
        ShadowLooper.idleMainLooper();
        // The speed field shows the fix's reported speed in km/h: 10 m/s × 3.6 = 36.0.
        assertEquals("36.0 km/h", ((TextView) a.findViewById(R.id.df_speed)).getText().toString());
        assertEquals("860 m", ((TextView) a.findViewById(R.id.df_distance)).getText().toString());
        // Both fixes carry the altitude 120 that fix always sets.
        assertEquals("120 m", ((TextView) a.findViewById(R.id.df_altitude)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheTutorialClosesOnItsButton() {
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        AppInfoDialogFragment about = new AppInfoDialogFragment();
        about.show(a.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) about.getDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Version"));
        TutorialFragment tut = new TutorialFragment();
        // commitNow attaches the tutorial synchronously, so its view exists for the click.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tut, "frg_tut").commitNow();
        tut.requireView().findViewById(R.id.bt_tutorial_close).performClick();
        // Removal is posted, so the looper is idled before checking that the tag is gone.
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("frg_tut") == null);
    }

    @Test
    public void mapExportWritesTheShownWaypointsAsGpx() throws Exception {
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The returned id is passed to the dialog, so it exports just this waypoint.
        long id = WaypointStore.getInstance(a).insertWaypoint(new Waypoint(39.57, 2.65, 1000L, "Palma"), false);
        MapExportDialogFragment f = new MapExportDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putLongArray("wpIDs", new long[]{id});
        f.setArguments(args);
        f.show(a.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) f.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exports go into subfolders of export; the test reads waypoints.gpx from the first one
        // listed.
        File[] dirs = new File(a.getExternalFilesDir(null), "export").listFiles();
        String gpx = new String(Files.readAllBytes(new File(dirs[0], "waypoints.gpx").toPath()));
        assertTrue(gpx.contains("Palma"));
    }

    @Test
    public void imageGridShowsTheWaypointPhotos() throws Exception {
        android.content.Context ctx = ApplicationProvider.getApplicationContext();
        // Only the file's name and folder matter for the grid; the content is a blank 300 × 200
        // PNG.
        File pic = new File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "5_harbour.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageGridViewFragmentActivity a = Robolectric.buildActivity(ImageGridViewFragmentActivity.class).setup().get();
        android.widget.GridView grid = a.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The grid has one cell for the one photo, and that cell is an ImageView.
        assertTrue(grid.getAdapter().getView(0, null, grid) instanceof android.widget.ImageView);
    }

    @Test
    public void trackingShortcutIsPinnedWithTheServiceAction() {
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Opens a chooser dialog; clicking its first entry pins the shortcut whose action the test
        // checks.
        TrackingShortcuts.open(a, null);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        android.content.pm.ShortcutInfo pinned = a.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("com.miberen.mapapp.ts_start_trackrecord", pinned.getIntent().getAction());
    }

    @Test
    public void runningTasksShowTheServicesTaskAndItsProgress() throws Exception {
        LongRunningTaskService service = Robolectric.setupService(LongRunningTaskService.class);
        TaskInfo task = new TaskInfo("t1");
        task.title = "Serra de Tramuntana";
        task.progress = 5;
        task.max = 120;
        // currentTask is private, so reflection installs the task directly instead of starting
        // real work.
        java.lang.reflect.Field current = LongRunningTaskService.class.getDeclaredField("currentTask");
        current.setAccessible(true);
        current.set(service, task);
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // Hands the service's own binder to any bindService call for this component, so the
        // activity connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, LongRunningTaskService.class), service.onBind(new Intent()));
        JPCCurrentlyRunningTasksActivity a = Robolectric.buildActivity(JPCCurrentlyRunningTasksActivity.class).setup().get();
        // Idling delivers the service connection and the list refresh.
        ShadowLooper.idleMainLooper();
        ListView list = a.findViewById(R.id.list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Serra de Tramuntana", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Progress 5 and max 120 show as "5 of 120 tiles".
        assertEquals("5 of 120 tiles", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    /**
     * Builds a GPS fix at the given position and speed, always at 120 m altitude, with ms added to
     * both of its clocks.
     */
    private static Location fix(double lat, double lon, float speed, long ms) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setAltitude(120);
        // Wall-clock time starts at 1,000,000 ms, so the two fixes have positive, increasing
        // times.
        l.setTime(1_000_000L + ms);
        // Elapsed realtime is in nanoseconds, so ms is scaled by 1,000,000 ns per ms.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + ms * 1_000_000L);
        return l;
    }
}
