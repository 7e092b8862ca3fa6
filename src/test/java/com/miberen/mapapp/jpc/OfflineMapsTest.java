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
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.ActionDialogFragment;
import unnamed.BulkDownloadInfo;
import unnamed.CacheMapController;
import unnamed.CacheStore;
import unnamed.CachedMapListItem;
import unnamed.TaskInfo;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;

/** Offline maps: download a trimmed area from the main screen, the checks before, the cached maps list. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private LongRunningTaskService service;
    private TileServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TileServerStandIn.start();
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        service = Robolectric.setupService(LongRunningTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LongRunningTaskService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        System.clearProperty(TileServerAddress.PROPERTY);
        server.stop();
        CacheMapController.taskRunning = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private MallorcaMapsActivity main() {
        MallorcaMapsActivity main = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        for (int i = 0; i < 250 && !main.mapReady; i++) {
            SystemClock.sleep(20);
            idle();
        }
        return main;
    }

    private static String dialogMessage(MallorcaMapsActivity main) {
        idle();
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        String msg = d == null ? null : d.requireArguments().getString("msg");
        if (d != null) d.dismissNow();
        return msg;
    }

    /** Menu 18: trim the area (maximize, copy bbox, cancel, next), choose the zoom range, download into the tile cache, then the list. */
    @Test
    public void downloadsTheTrimmedAreaAndListsIt() {
        network(true);
        MallorcaMapsActivity main = main();
        main.getMapView().setZoomLevel(12);
        main.onOptionsItemSelected(new RoboMenuItem(18));
        idle();
        ActionMode mode = main.actionModeHelper.actionMode;
        main.getMapView().draw(new Canvas(Bitmap.createBitmap(main.getMapView().getWidth(), main.getMapView().getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(mode.getMenu().performIdentifierAction(103, 0));
        mode.getMenu().add(0, 104, 0, "bbox");
        assertTrue(mode.getMenu().performIdentifierAction(104, 0));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("<bbox>"));
        mode.finish();
        assertNull(main.actionModeHelper.actionMode);

        main.onOptionsItemSelected(new RoboMenuItem(18));
        idle();
        main.getMapView().draw(new Canvas(Bitmap.createBitmap(main.getMapView().getWidth(), main.getMapView().getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.actionModeHelper.actionMode.getMenu().performIdentifierAction(102, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CacheMapSpecifyZoomActivity.class.getName(), next.getComponent().getClassName());

        CacheMapSpecifyZoomActivity zoom = Robolectric.buildActivity(CacheMapSpecifyZoomActivity.class, next).setup().get();
        zoom.seekBar.setRange(zoom.seekBar.getValueLow(), zoom.maxZoom, 12, 13);
        zoom.startButton.performClick();
        Intent progressIntent = shadowOf(zoom).getNextStartedActivity();
        BulkDownloadProgressActivity progress = Robolectric.buildActivity(BulkDownloadProgressActivity.class, progressIntent).setup().get();
        idle();
        Intent list = null;
        for (int i = 0; i < 500 && list == null; i++) {
            SystemClock.sleep(20);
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
        assertEquals(info.max, info.progress);
        assertTrue(CacheStore.size(app, info.toTask(null)) > 0);

        JPCCachedMapsListActivity a = Robolectric.buildActivity(JPCCachedMapsListActivity.class, list).setup().get();
        idle();
        assertEquals(1, a.getViewModel().items.size());
        assertTrue(texts(a).contains("Zoom level: 12-13"));
        assertTrue(texts(a).contains("100%"));
    }

    static List<String> texts(JPCCachedMapsListActivity a) {
        List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Collects the texts; clicks the node whose text is click. */
    static void collect(View v, List<String> out, String click) {
        if (v instanceof ViewRootForTest) collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out, click);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, click);
    }

    static void collect(SemanticsNode node, List<String> out, String click) {
        Object text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            String s = text.toString().replaceAll("^\\[|\\]$", "");
            out.add(s);
            for (SemanticsNode n = node; s.equals(click) && n != null; n = n.getParent()) {
                AccessibilityAction action = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
                if (action != null) {
                    ((Function0) action.getAction()).invoke();
                    break;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) collect(child, out, click);
    }
}
