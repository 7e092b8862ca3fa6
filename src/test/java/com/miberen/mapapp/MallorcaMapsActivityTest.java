/*
 * Robolectric tests of the main map screen: its drawer, the tiles it shows, and the ads consent
 * set-up at start. Each test builds MallorcaMapsActivity with the frst.strt extra and then runs
 * the main looper. Where work happens off the main thread, such as tile downloads or consent
 * requests, the test polls with short sleeps.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.NavItem;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallorcaMapsActivityTest {
    /**
     * The main screen opens on its map with a layer and the navigation drawer; a drawer entry
     * (Help) runs when the drawer has closed.
     */
    @Test
    public void opensWithMapAndDrawer() {
        // The frst.strt extra is the one the start screen adds on the first start.
        Intent intent = new Intent().putExtra("frst.strt", true);
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.mapview));
        assertNotNull(activity.getMapView().getTiledMapLayer());
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.nav_drawer);
        assertTrue(drawer instanceof NavigationDrawerFragment);

        // Opening and closing without animation changes the drawer state at once, so no animation
        // frames have to run.
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        ListView entries = drawer.requireView().findViewById(R.id.nav_list);
        int help = -1;
        // Finds the entry with id 10, the Help entry; help stays -1 if no entry matches.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((NavItem) entries.getAdapter().getItem(i)).getId() == 10) {
                help = i;
            }
        }
        // The click only records the chosen entry. Its action runs once the drawer has closed and
        // the looper has run, after which HelpActivity is the next started activity.
        entries.performItemClick(entries, help, help);
        activity.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The map shows the chosen layer's tiles, fetched from the tile server stand-in into the tile cache. */
    @Test
    public void mapShowsTheLayersTilesFromTheServer() throws Exception {
        TileServerStandIn server = TileServerStandIn.start();
        // The property points every tile URL at the local server for this test. The finally block
        // clears it and stops the server, so other tests use the real hosts.
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        try {
            MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
            ScreenTileMapView2 v = activity.getMapView();
            Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw finds no tiles and queues their downloads. The loop then waits, up to
            // 100 × 20 ms, until no request is pending, and the second draw shows the loaded
            // tiles.
            v.draw(new Canvas(shown));
            for (int i = 0; i < 100 && v.getPendingRequestsCount() > 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            v.draw(new Canvas(shown));
            assertTrue(v.getTiledMapLayer() instanceof MallorcaMTNRasterTileCacheInfo);
            // The share that ScreenTileMapView2Test.share measures for the colour the server gives
            // MTN tiles must exceed 40.
            assertTrue(ScreenTileMapView2Test.share(shown, TileServerStandIn.colour("MTN")) > 40);
            // Downloaded tiles are also written under the cache root, in the layer's folder for
            // the current zoom level.
            String[] cached = new File(StorageHelper.getCacheRoot(activity), "tilecache/espmtn_ign_wmts/" + v.getZoomLevel()).list();
            assertTrue(cached != null && cached.length > 0);
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            server.stop();
        }
    }

    /**
     * The free flavour sets up the ads consent at the map's start: the consent update finds a form,
     * the map screen loads and shows it, the form closes without a choice, and no ads follow.
     */
    @Test
    public void adsConsentFormShownAtStartWithoutConsent() throws Exception {
        // The request log may already hold entries from earlier work, so its size before the
        // activity starts is the baseline, and only the new entries are counted.
        java.util.Queue<Long> requests = (java.util.Queue<Long>) ((unnamed.FreemiumProvider) unnamed.AppServices.of(
                org.robolectric.RuntimeEnvironment.getApplication()).serviceFactory.createSharedCache()).requestLog.timestamps.get();
        int before = requests.size();
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent().putExtra("frst.strt", true)).setup().get();
        // Polls up to 100 × 20 ms until three more entries appear, running the main looper so the
        // consent callbacks can post their next step.
        for (int i = 0; i < 100 && requests.size() < before + 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the update's request, the form's request and the form shown
        assertEquals(before + 3, requests.size());
        // With the form closed without a choice, the ad config reports the app as not licensed.
        assertTrue(!InitializerFactory.get(activity).getAdConfig(activity).licensed);
    }
}
