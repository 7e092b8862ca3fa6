/*
 * Robolectric tests for the tiled map view, run with native graphics so the bitmaps hold real
 * pixels. They cover fetching missing tiles from a local tile server into the on-disk tile cache,
 * drawing from that cache and from an MBTiles database, zoom limits and panning, and the grid
 * overlay. Each test builds a 512×512 view through view(), which lays the view out and starts the
 * map offline at latitude 0, longitude 0. The tests then render with drawLoaded(), which draws
 * once to queue tile requests, pumps the main looper until those requests finish and draws again.
 * share() reduces a rendered bitmap to a count of sampled pixels of one colour, so whole-tile
 * colours can be checked without exact pixel positions.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.GeoPoint;
import unnamed.GridOverlay;
import unnamed.GridType;
import unnamed.MBTilesSourceInfo;
import unnamed.MapContext;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTileMapView2Test {
    /**
     * Each test gets a fresh root folder, so tile caches and MBTiles files written by one test are
     * never seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * Measure and layout run before initMap, so the view already has its 512×512 size when the map
     * is set up at the given zoom around 0,0. The view starts offline, and tests that need
     * fetching call setOffline(false) afterwards.
     */
    private ScreenTileMapView2 view(File root, TiledMapLayer layer, int zoom) {
        ScreenTileMapView2 v = new ScreenTileMapView2(ctx);
        v.setOffline(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 512, 512);
        v.initMap(ctx, root, layer, null, 0.0, 0.0, zoom);
        return v;
    }

    /** Draws the map, waits for its tiles and draws it again. */
    private Bitmap drawLoaded(ScreenTileMapView2 v) throws InterruptedException {
        Bitmap shown = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());
        // The loop waits up to 100 rounds of 20 ms, about 2 s, and stops once no requests are
        // pending. The n == 0 term forces at least one round even if the count reads zero right
        // after the first draw.
        for (int n = 0; n < 100 && (v.getPendingRequestsCount() > 0 || n == 0); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers results posted after the last pending count was read, before the
        // final draw.
        shadowOf(Looper.getMainLooper()).idle();
        v.drawBitmap(shown, 0, 0, v.getMapOverlays());
        return shown;
    }

    /** Share of an 8x8 grid of the drawn map's pixels that have the colour. */
    static int share(Bitmap shown, int colour) {
        int n = 0;
        for (int i = 0; i < 64; i++) {
            // For a 512 px side the samples fall at (2k+1)·32, that is 32, 96, …, 480 on each
            // axis: the centres of an 8×8 grid of 64 px cells. The result is a count from 0 to 64,
            // not a fraction.
            n += shown.getPixel((2 * (i % 8) + 1) * shown.getWidth() / 16, (2 * (i / 8) + 1) * shown.getHeight() / 16) == colour ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fetchesMissingTilesFromTheServerIntoTheTileCache() throws Exception {
        // a z/x/y layer, a WMTS layer (capabilities, then GetTile) and the WMS layer (GetMap)
        TiledMapLayer[] layers = {new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), new MallorcaMTNRasterTileCacheInfo(), new SpainCatastralOverlay()};
        // names and zooms are parallel to layers; each name selects the colour the server fills
        // that layer's tiles with.
        String[] names = {"a.tile.opentopomap.org", "MTN", "catastro"};
        int[] zooms = {8, 9, 16};
        TileServerStandIn server = TileServerStandIn.start();
        try {
            // The property is set before any view is created so the layers resolve the local
            // server's address; the finally block clears it and stops the server even when an
            // assertion fails.
            System.setProperty(TileServerAddress.PROPERTY, server.address());
            for (int i = 0; i < layers.length; i++) {
                ScreenTileMapView2 v = view(tmp.getRoot(), layers[i], zooms[i]);
                v.setCenter(39.6, 2.9);
                v.setOffline(false);
                // More than 40 of the 64 samples, over 62.5 %, must show the colour the server
                // serves for this layer.
                assertTrue(names[i], share(drawLoaded(v), TileServerStandIn.colour(names[i])) > 40);
                // Fetched tiles must land under tilecache/<local cache name>/<zoom>; list()
                // returns null when that folder was never created, hence the null check.
                String[] cached = new File(tmp.getRoot(), "tilecache/" + layers[i].getLocalCacheName() + "/" + zooms[i]).list();
                assertTrue(names[i], cached != null && cached.length > 0);
            }
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void drawsTilesFromTheTileCache() throws Exception {
        File root = tmp.getRoot();
        // zoom 1 shows the four tiles of the world, each filled with its own colour
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            // i % 2 is the column x and i / 2 the row y, so red is 1/0/0, green 1/1/0, blue 1/0/1
            // and yellow 1/1/1. The folder name opentopomap has to match the layer's local cache
            // name for the view to find the tiles.
            File f = new File(root, "tilecache/opentopomap/1/" + i % 2 + "/" + i / 2 + ".png");
            f.getParentFile().mkdirs();
            Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            tile.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                tile.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The view stays offline, so these tiles can only come from the cache. At zoom 1 the world
        // is 2×256 = 512 px wide and, centred on 0,0, exactly fills the view: one tile per
        // quadrant.
        Bitmap shown = drawLoaded(view(root, new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), 1));
        assertEquals(Color.RED, shown.getPixel(100, 100));
        assertEquals(Color.GREEN, shown.getPixel(400, 100));
        assertEquals(Color.BLUE, shown.getPixel(100, 400));
        assertEquals(Color.YELLOW, shown.getPixel(400, 400));
    }

    @Test
    public void drawsTheTilesOfAnMBTilesFile() throws Exception {
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.CYAN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tile.compress(Bitmap.CompressFormat.PNG, 100, png);
        File f = tmp.newFile("m.mbtiles");
        // newFile only reserves a unique path in the temporary folder; the empty file is removed
        // and SQLite creates the database at that path.
        f.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // zoom 1, tile 0/0: MBTiles rows count from the south
        db.execSQL("INSERT INTO tiles VALUES (1, 0, 1, ?)", new Object[]{png.toByteArray()});
        db.close();
        MBTilesTCInfo layer = new MBTilesTCInfo();
        layer.loadFromSource(ctx, new MBTilesSourceInfo("m", 0, 5, f.getPath()), null);
        ScreenTileMapView2 v = view(tmp.getRoot(), layer, 1);
        v.setOffline(false);
        // Pixel (100,100) lies in the top-left 256 px quadrant, tile 0/0, so it must show the
        // stored cyan tile.
        assertEquals(Color.CYAN, drawLoaded(v).getPixel(100, 100));
    }

    @Test
    public void zoomStaysInTheLayersRangeAndPanMovesTheCentre() {
        ScreenTileMapView2 v = view(tmp.getRoot(), new AtlTileCacheInfo.AtlContoursLinesV4Overlay(), 3);
        // The requested zoom 3 is raised to this layer's lowest level, 12, and 30 below is lowered
        // to its highest, 17.
        assertEquals(12, v.getZoomLevel());
        v.setZoomLevel(30);
        assertEquals(17, v.getZoomLevel());
        // at the last level only overzoom steps remain, and only with feature 16
        assertFalse(v.zoomIn(null));
        v.setFeatureEnabled(16, true);
        // Each overzoom step doubles the factor: three steps give 2³ = 8, and a fourth is refused.
        for (int i = 0; i < 3; i++) {
            assertTrue(v.zoomIn(null));
        }
        assertFalse(v.zoomIn(null));
        assertEquals(17, v.getZoomLevel());
        assertEquals(8.0f, v.getOverZoomFactor(), 0f);
        // Setting a zoom level resets the overzoom factor to 1.
        v.setZoomLevel(1);
        assertEquals(1.0f, v.getOverZoomFactor(), 0f);
        // 128 px of a 512 px world are a quarter turn
        v.setTiledMapLayer(new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo());
        v.setZoomLevel(1);
        // A positive x pan moves the centre east: 128 of 512 px is a quarter of 360°, so longitude
        // goes from 0 to 90. With no vertical pan, latitude stays 0.
        v.panBy(128, 0);
        GeoPoint c = v.fillCenter(null);
        assertEquals(90.0, c.longitude, 1e-6);
        assertEquals(0.0, c.latitude, 1e-6);
    }

    @Test
    public void gridOverlayIsShownAndDrawsBothGridTypes() {
        ScreenTileMapView2 v = view(tmp.getRoot(), new AtlTileCacheInfo.OpenTopoMapsTileCacheInfo(), 8);
        v.setCenter(39.6, 2.9);
        // Overlay id 12 yields a GridOverlay, and after this call it is among the view's overlays.
        GridOverlay grid = (GridOverlay) new MapContext(ctx, v).getOverlay(12);
        assertTrue(v.getMapOverlays().contains(grid));
        for (GridType type : GridType.values()) {
            grid.setGridType(type);
            Bitmap shown = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            v.drawBitmap(shown, 0, 0, v.getMapOverlays());
            // Compared against a new fully transparent bitmap of the same size, this only shows
            // that something was drawn for each grid type.
            assertFalse(shown.sameAs(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)));
        }
    }
}
