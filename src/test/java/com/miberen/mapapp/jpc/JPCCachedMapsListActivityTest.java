/*
 * Robolectric tests of offline map downloads. They cover the area-trim action mode started by menu
 * 18 or the drawer, the checks that refuse a download, and the zoom screen and download into the
 * tile cache. They also cover the cached maps list and its details, the running-tasks screen, and
 * the cached data manager. setUp points TileServerAddress at a TileServerStandIn server and binds
 * a LongRunningTaskService instance; tearDown clears both and resets the static
 * CacheMapController.taskRunning flag. Compose screens are read and clicked through their
 * semantics tree by the collect helpers, and background work is awaited by real sleeps between
 * main-looper idles.
 */
package com.miberen.mapapp.jpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;
import com.miberen.mapapp.BulkDownloadProgressActivity;
import com.miberen.mapapp.CacheMapSpecifyZoomActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
import unnamed.NavItem;
import com.miberen.mapapp.TrackingService;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.lrt.LongRunningTaskService;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.AppGlobals;
import unnamed.BoundingBox;
import unnamed.TileCacheManager;
import unnamed.TrackingServiceConnection;
import unnamed.BulkDownloadInfo;
import unnamed.CacheMapController;
import unnamed.CacheStore;
import unnamed.LongRunningTaskDialogFragment;
import unnamed.CachedMapListItem;
import unnamed.TaskInfo;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;

/** Offline maps: download a trimmed area from the main screen, the checks before, the cached maps list. */
@RunWith(RobolectricTestRunner.class)
public class JPCCachedMapsListActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private LongRunningTaskService service;
    private TileServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Started and published through the system property before any activity is built, so every
        // tile request in the test goes to this server.
        server = TileServerStandIn.start();
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        service = Robolectric.setupService(LongRunningTaskService.class);
        // Binding to LongRunningTaskService now connects to this instance, which
        // runningTaskDialogSentToBackground queries with isTaskRunning.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LongRunningTaskService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        System.clearProperty(TileServerAddress.PROPERTY);
        server.stop();
        // taskRunning is static; clearing it keeps a value set by one test from making menu 18
        // report another running task in the next.
        CacheMapController.taskRunning = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the active network's capabilities. In checksBeforeADownload, (false, false) yields
     * the no-data-connection message and (true, false) the data-roaming message; (true, true) lets
     * the trim start.
     */
    private void network(boolean internet, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Starts the map screen with the "frst.strt" extra and waits up to 250 × 20 ms of real time
     * for mapReady; it returns even if the map never becomes ready.
     */
    private MallorcaMapsActivity main() {
        MallorcaMapsActivity main = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        for (int i = 0; i < 250 && !main.mapReady; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // real time for the start-up work
            idle();
        }
        return main;
    }

    /**
     * Returns the "msg" argument of the dialog under the "dialog" tag, or null when there is none,
     * and dismisses it so the next check starts with no dialog.
     */
    private static String dialogMessage(MallorcaMapsActivity main) {
        idle();
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        String msg = d == null ? null : d.requireArguments().getString("msg");
        if (d != null) d.dismissNow();
        return msg;
    }

    /** Menu 18: trim the area (maximize, copy bbox, cancel, next), choose the zoom range, download into the tile cache, then the list. */
    @Test
    public void downloadsTheTrimmedAreaAndListsIt() throws Exception {
        network(true, true);
        MallorcaMapsActivity main = main();
        main.getMapView().setZoomLevel(12);
        main.onOptionsItemSelected(new RoboMenuItem(18));
        idle();
        ActionMode mode = main.actionModeHelper.actionMode;
        // The map is drawn once onto an offscreen bitmap of its own size before the trim items are
        // used; the same is done before item 102 below.
        main.getMapView().draw(new Canvas(Bitmap.createBitmap(main.getMapView().getWidth(), main.getMapView().getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(mode.getMenu().performIdentifierAction(103, 0));
        // Item 104 is added to the mode's menu by hand, because performIdentifierAction returns
        // false for an id the menu does not hold.
        mode.getMenu().add(0, 104, 0, "bbox");
        assertTrue(mode.getMenu().performIdentifierAction(104, 0));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied bbox is clipboard text that starts with "<bbox>".
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("<bbox>"));
        mode.finish();
        // Finishing the mode clears the helper's reference to it.
        assertNull(main.actionModeHelper.actionMode);

        // The first trim was cancelled, so menu 18 starts a new one for the Next step.
        main.onOptionsItemSelected(new RoboMenuItem(18));
        idle();
        main.getMapView().draw(new Canvas(Bitmap.createBitmap(main.getMapView().getWidth(), main.getMapView().getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.actionModeHelper.actionMode.getMenu().performIdentifierAction(102, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CacheMapSpecifyZoomActivity.class.getName(), next.getComponent().getClassName());

        // without an area, Start (CoroutineTaskRunner kind 1) says so and starts nothing
        CacheMapSpecifyZoomActivity noArea = Robolectric.buildActivity(CacheMapSpecifyZoomActivity.class, next).setup().get();
        // The area is removed after setup, so Start has no bbox to download.
        noArea.bbox = null;
        noArea.startButton.performClick();
        String toast = null;
        // The toast is shown after a real delay, so it is polled until its text matches.
        for (int i = 0; i < 250 && !"Could not determine a bbox !!".equals(toast); i++) {
            Thread.sleep(20);
            idle();
            toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        assertEquals("Could not determine a bbox !!", toast);
        assertFalse(noArea.isFinishing());
        // No progress screen was started, and the zoom screen stays open.
        assertNull(shadowOf(noArea).getNextStartedActivity());

        CacheMapSpecifyZoomActivity zoom = Robolectric.buildActivity(CacheMapSpecifyZoomActivity.class, next).setup().get();
        // The last two arguments, 12 and 13, become the stored minZoom and maxZoom checked below.
        zoom.seekBar.setRange(zoom.seekBar.getValueLow(), zoom.layer.getMaxZoom(), 12, 13);
        zoom.startButton.performClick();
        Intent progressIntent = null;
        for (int i = 0; i < 250 && progressIntent == null; i++) {
            Thread.sleep(20);
            idle();
            progressIntent = shadowOf(zoom).getNextStartedActivity();
        }
        BulkDownloadProgressActivity progress = Robolectric.buildActivity(BulkDownloadProgressActivity.class, progressIntent).setup().get();
        idle();
        Intent list = null;
        // The download is allowed up to 1500 × 20 ms = 30 s before the progress screen must have
        // started the list.
        for (int i = 0; i < 1500 && list == null; i++) {
            Thread.sleep(20);
            idle();
            list = shadowOf(progress).getNextStartedActivity();
        }
        assertEquals(JPCCachedMapsListActivity.class.getName(), list.getComponent().getClassName());
        List<BulkDownloadInfo> stored = CacheStore.getAll(app);
        assertEquals(1, stored.size());
        BulkDownloadInfo info = stored.get(0);
        assertEquals(12, info.minZoom);
        assertEquals(13, info.maxZoom);
        assertTrue(info.max > 0);
        // Progress equal to max, with max above zero, is what the list then shows as 100%.
        assertEquals(info.max, info.progress);
        // Tiles were really written: the size counted for this download's task is above zero.
        assertTrue(CacheStore.size(app, info.toTask(null)) > 0);

        JPCCachedMapsListActivity a = Robolectric.buildActivity(JPCCachedMapsListActivity.class, list).setup().get();
        idle();
        assertEquals(1, a.getViewModel().items.size());
        assertTrue(texts(a).contains("Zoom level: 12-13"));
        assertTrue(texts(a).contains("100%"));
    }

    /** The checks before a download (menu 18); without Wi-Fi the user may continue anyway. */
    @Test
    public void checksBeforeADownload() throws Exception {
        // With no network at all, menu 18 only shows the no-data-connection message.
        network(false, false);
        MallorcaMapsActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(app.getString(R.string.dlg_no_data_connection_msg), dialogMessage(main));
        network(true, false);
        main.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(app.getString(R.string.dlg_bulkdownload_data_roaming_msg), dialogMessage(main));
        // The test sends result 2315 with null data to pass the Wi-Fi warning, and the trim mode
        // then opens.
        main.onActivityResult(2315, null);
        assertNotNull(main.actionModeHelper.actionMode);
        main.actionModeHelper.actionMode.finish();

        // A running download task makes menu 18 refuse with the another-task message.
        CacheMapController.taskRunning = true;
        main.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(app.getString(R.string.another_task_running), dialogMessage(main));
        CacheMapController.taskRunning = false;
        // A connection over a fresh TrackingService; with stateFlags set to 1, the refusal message
        // ends with the please-stop text.
        main.trackingConnection = new TrackingServiceConnection(Robolectric.setupService(TrackingService.class));
        main.trackingConnection.service.stateFlags = 1;
        main.onOptionsItemSelected(new RoboMenuItem(18));
        assertTrue(dialogMessage(main).endsWith(app.getString(R.string.please_stop_it_and_try_again)));
        // cacheEnabled is not accessible, so reflection switches it off on the current tiled layer
        // to reach the not-cacheable refusal.
        java.lang.reflect.Field cacheable = com.miberen.mapapp.TiledMapLayer.class.getDeclaredField("cacheEnabled");
        cacheable.setAccessible(true);
        cacheable.setBoolean(main.getMapView().getTiledMapLayer(), false);
        main.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(app.getString(R.string.dlg_layer_not_cacheable), dialogMessage(main));
        // After every refusal above, no trim action mode is left open.
        assertNull(main.actionModeHelper.actionMode);
    }

    /** Menu 19: the list of stored downloads; select one for its details, restart it, delete it with its tiles. */
    @Test
    public void cachedMapsListSelectRestartDelete() throws Exception {
        MallorcaMapsActivity main = main();
        BulkDownloadInfo info = new BulkDownloadInfo();
        // The current layer's id, so the tile file below belongs to this download's layer.
        info.layerId = main.getMapView().getTiledMapLayer().id;
        info.layerName = "Area A";
        info.minZoom = 3;
        info.maxZoom = 4;
        info.bbox = new BoundingBox(40, 3.5, 39, 2);
        CacheStore.add(app, info);
        // 2 of 8 tiles done, which the list shows as 25%.
        CacheStore.setProgress(app, info.id, 2, 8);
        // One 2048-byte tile file in the cache of the current layer. 2048 bytes show here as 2.05
        // kB, that is 2048 / 1000 rounded.
        File tile = TileCacheManager.Companion.getInstance().getTileFile(AppGlobals.getCacheRoot(app), main.getMapView().getTiledMapLayer(), 8, 6, 4);
        tile.getParentFile().mkdirs();
        java.nio.file.Files.write(tile.toPath(), new byte[2048]);

        main.onOptionsItemSelected(new RoboMenuItem(19));
        JPCCachedMapsListActivity a = Robolectric.buildActivity(JPCCachedMapsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Clicking the node with text "Area A" selects it, so its details appear in the list.
        collect(a.getWindow().getDecorView(), new java.util.ArrayList<>(), "Area A");
        idle();
        List<String> shown = texts(a);
        assertTrue(shown.toString(), shown.contains("Zoom level: 3-4") && shown.contains("25%") && shown.contains("2.05 kB"));

        // the older details screen shows the same
        com.miberen.mapapp.CachedMapDetailsFragmentActivity details = Robolectric.buildActivity(com.miberen.mapapp.CachedMapDetailsFragmentActivity.class,
                new Intent().putExtra("blkDlId", info.id)).setup().get();
        // The details activity shows name, zoom range, progress and size in one text, joined by
        // newlines.
        assertEquals("Area A\nZoom level: 3-4\n25%\n2.05 kB", ((TextView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // Clicking the restart text starts the download again for this id and closes the list.
        collect(a.getWindow().getDecorView(), new java.util.ArrayList<>(), app.getString(R.string.restart_download));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(info.id, restart.getLongExtra("toRestart_blDlInfoId", -1));
        assertTrue(a.isFinishing());

        // A new list activity is needed because the last one is finishing.
        a = Robolectric.buildActivity(JPCCachedMapsListActivity.class).setup().get();
        idle();
        // The first item is selected through the view model, as a click on it would do.
        a.getViewModel().select(((CachedMapListItem) a.getViewModel().items.get(0)).info);
        idle();
        // the overflow menu's Delete (its popup does not settle under Robolectric's paused looper)
        a.getViewModel().deleteSelected(a);
        idle();
        // Deleting removes both the stored entry and its tile file, and the list then shows its
        // empty text.
        assertTrue(CacheStore.getAll(app).isEmpty());
        assertFalse(tile.exists());
        assertTrue(texts(a).contains(app.getString(R.string.no_cached_maps)));
    }

    /** A started task in its progress dialog, sent to the background, then shown in the running-tasks screen. */
    @Test
    public void runningTaskDialogSentToBackground() throws Exception {
        JPCCachedMapsListActivity a = Robolectric.buildActivity(JPCCachedMapsListActivity.class).setup().get();
        idle();
        BulkDownloadInfo info = new BulkDownloadInfo();
        info.layerId = 1;
        info.layerName = "Tramuntana";
        info.minZoom = info.maxZoom = 15;
        info.bbox = new BoundingBox(40, 3.5, 39, 2);
        // Starts task "t1" for this download through the activity's monitor, which shows its
        // progress dialog under "lrt_dialog".
        a.sourceMonitor.startTask(a, a.getSupportFragmentManager(), info.toTask("t1"), true);
        idle();
        LongRunningTaskDialogFragment f = (LongRunningTaskDialogFragment) a.getSupportFragmentManager().findFragmentByTag("lrt_dialog");
        ProgressDialog d = (ProgressDialog) f.getDialog();
        assertTrue(d.isShowing());
        // The negative button closes the dialog, while the service keeps running t1.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(service.isTaskRunning("t1"));
        JPCCurrentlyRunningTasksActivity tasks = Robolectric.buildActivity(JPCCurrentlyRunningTasksActivity.class).setup().get();
        idle();
        ListView list = tasks.findViewById(R.id.list);
        // Row 0 of the running-tasks list shows the task's layer name.
        assertEquals("Tramuntana", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        // The service is destroyed at the end of the test, with t1 still running.
        service.onDestroy();
    }

    /** The drawer's tile-download entry (id 6) starts the area trim like menu 18. */
    @Test
    public void drawerEntryStartsTheAreaTrim() {
        network(true, true);
        MallorcaMapsActivity main = main();
        // The drawer opens and closes without animation, so no time has to pass.
        main.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ListView entries = main.getSupportFragmentManager().findFragmentById(R.id.nav_drawer).requireView().findViewById(R.id.nav_list);
        // Every entry whose NavItem id is 6 is clicked; the drawer fragment is expected to hold
        // one.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((NavItem) entries.getAdapter().getItem(i)).getId() == 6) entries.performItemClick(entries, i, i);
        }
        main.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        idle();
        assertNotNull(main.actionModeHelper.actionMode);
    }

    /** Manage cached data lists the tile cache folders; select one, confirm, and it is deleted from disk. */
    @Test
    public void manageCachedDataConfirmAndDelete() throws Exception {
        // Two folders under the cache root's tilecache: osm with one 2048-byte tile, and ign with
        // an empty zoom folder.
        File cache = new File(AppGlobals.getCacheRoot(app), "tilecache");
        File tile = new File(cache, "osm/12/1/1.png");
        tile.getParentFile().mkdirs();
        java.nio.file.Files.write(tile.toPath(), new byte[2048]);
        new File(cache, "ign/12").mkdirs();
        ManageCachedDataActivity a = Robolectric.buildActivity(ManageCachedDataActivity.class).setup().get();
        // The folder scan runs in the background, so the test waits up to 100 × 20 ms for both
        // folders to be listed.
        for (int i = 0; i < 100 && a.getViewModel().data.items.size() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        List<String> shown = texts(a);
        // Here the osm tile's 2048 bytes show as 2.0 kB, that is 2048 / 1024, unlike the 2.05 kB
        // in the cached maps list.
        assertTrue(shown.toString(), shown.contains("ign") && shown.contains("osm") && shown.contains("2.0 kB"));
        // Clicking osm selects it, Delete asks for confirmation, and the Delete in the latest
        // dialog confirms it.
        collect(a.getWindow().getDecorView(), new java.util.ArrayList<>(), "osm");
        idle();
        collect(a.getWindow().getDecorView(), new java.util.ArrayList<>(), app.getString(R.string.delete));
        idle();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new java.util.ArrayList<>(), app.getString(R.string.delete));
        for (int i = 0; i < 100 && tile.exists(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(tile.exists());
        // Only the selected folder is deleted, so ign stays on disk.
        assertTrue(new File(cache, "ign").exists());
    }

    /**
     * Collects the texts of the whole screen in tree order with nothing clicked, since a null
     * click never equals a text.
     */
    static List<String> texts(android.app.Activity a) {
        List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Collects the texts; clicks the node whose text is click. */
    static void collect(View v, List<String> out, String click) {
        // Compose hosts implement ViewRootForTest, and their semantics tree is walked from the
        // unmerged root. Plain views add no text themselves, so only Compose nodes contribute
        // texts.
        if (v instanceof ViewRootForTest) collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out, click);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, click);
    }

    static void collect(SemanticsNode node, List<String> out, String click) {
        // Text comes first, with content description as the fallback; both are lists, so their
        // toString reads like "[Area A]".
        Object text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text == null) text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (text != null) {
            // Strips the list brackets, so "[Area A]" becomes "Area A"; several entries stay
            // joined as "a, b".
            String s = text.toString().replaceAll("^\\[|\\]$", "");
            out.add(s);
            // On a match, the search walks up from the node itself to the nearest node with an
            // OnClick action and invokes it once; with no such node nothing is clicked.
            for (SemanticsNode n = node; s.equals(click) && n != null; n = n.getParent()) {
                AccessibilityAction action = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
                if (action != null) {
                    ((Function0) action.getAction()).invoke();
                    break;
                }
            }
        }
        // The walk goes on after a click, so any later node with the same text is clicked as well.
        for (SemanticsNode child : node.getChildren()) collect(child, out, click);
    }
}
