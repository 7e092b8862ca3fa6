/*
 * Drives the add-map flows end to end under Robolectric with native graphics. Each test builds a
 * source (an MBTiles or map file, a KMZ, or a local HTTP server whose address goes into a system
 * property) and works the screen through its views, menu items or Compose semantics. It then
 * checks the new LayerManager entry and draws a tile from the layer with TileManager. Background
 * work runs on real threads, so the helpers alternate short real pauses with idling the main
 * looper until a condition holds or a retry limit runs out. Tests that set a property clear it and
 * stop their servers in a finally block, so later tests start without them.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.test.core.app.ApplicationProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import manager.LayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AddMapDialogFragment;
import unnamed.DialogShowHelper;
import unnamed.TileManager;
import unnamed.TileServerAddress;
import unnamed.TileServerStandIn;
import com.miberen.mapapp.wizard.JPCAddWMTSLayerWizardActivity;
import com.miberen.mapapp.wizard.AddWMSLayerFragmentActivity2;
import unnamed.WmsInfoFragment;
import android.os.Bundle;

/** The add-map jobs: the chooser, and the maps it adds showing in the layer chooser and drawing tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMapJobsTest {
    /**
     * Application context whose files and cache folders hold the generated maps.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Builds and resumes the main map activity, then polls its mapReady flag up to 250 times
     * (about 5 s). It runs main-looper tasks after each pause so results posted by start-up work
     * are delivered, and it returns the activity even if the map never became ready.
     */
    static MallorcaMapsActivity start() {
        MallorcaMapsActivity a = Robolectric.buildActivity(MallorcaMapsActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 250 && !a.mapReady; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // real time for the start-up work
            idle();
        }
        return a;
    }

    /**
     * Runs the tasks already queued on the main looper, which is where posted UI updates and
     * fragment transactions take effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, in real time, up to 10 s for the app's background work to make [done] true. */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks done before each pause, so it returns at once when the condition already holds;
        // on timeout it returns quietly and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Collects buttons depth-first in child order, so index 0 is the first button in layout order,
     * which the tests rely on when they click bs.get(0).
     */
    static void buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Renders each adapter item with String.valueOf and returns the list's toString, the
     * bracketed, comma-separated form the assertions compare against.
     */
    static String itemsOf(android.widget.AdapterView<?> v) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.getCount(); i++) out.add(String.valueOf(v.getItemAtPosition(i)));
        return out.toString();
    }

    /** A red 256 px tile as PNG. */
    static byte[] png() {
        // A 256 by 256 ARGB bitmap filled with opaque red (0xffff0000), the colour later read back
        // from drawn tiles to show that the stored tile was used.
        Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the red survives encoding exactly; the quality argument is ignored
        // for this format.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void chooserOffersItsFreeEntriesAndAnMBTilesFileOpensAsOfflineLayer() throws Exception {
        MallorcaMapsActivity a = start();
        // The dialog is shown under a tag, and the looper is idled so the fragment transaction has
        // run before the view is looked up by that tag.
        DialogShowHelper.show(a, new AddMapDialogFragment(), "addmap");
        idle();
        List<Button> bs = new ArrayList<>();
        buttons(((AddMapDialogFragment) a.getSupportFragmentManager().findFragmentByTag("addmap")).requireView(), bs);
        List<String> labels = new ArrayList<>();
        for (Button b : bs) labels.add(b.getText().toString());
        // unpaid: only the capabilities of the always-granted mask; no vector maps
        assertEquals("[MBTiles, Tile server, Add WMS layer, Add WMTS Layer]", labels.toString());
        // The first button is MBTiles; it must start an activity for a result with request code
        // 4716, the same code handed back below.
        bs.get(0).performClick();
        assertEquals(4716, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // A minimal MBTiles database: a metadata table naming the map and fixing zoom 8, and one
        // tile at zoom 8, column 129, row 158.
        File f = new File(app.getFilesDir(), "mallorca.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("INSERT INTO metadata VALUES ('name', 'Mallorca'), ('minzoom', '8'), ('maxzoom', '8')");
        // MBTiles rows count from the bottom, so row 158 at zoom 8 is the top-down row 2^8 - 1 -
        // 158 = 97 that load asks for below.
        db.execSQL("INSERT INTO tiles VALUES (8, 129, 158, ?)", new Object[]{png()});
        db.close();
        // The picker's result goes straight to the activity with the file's URI, as the system
        // would deliver it after a choice.
        a.onActivityResult(4716, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TiledMapLayer layer = a.getMapView().getTiledMapLayer();
        assertEquals("Mallorca", LayerManager.getInstance(a).getMaps(false, true).get(0).getLabel());
        assertTrue(layer instanceof MBTilesTCInfo);
        // offline, the file's tiles are still drawn
        TileManager tiles = new TileManager(a.getMapView(), a.getCacheDir());
        // Offline, the manager cannot fetch over the network, so the red pixel can only come from
        // the file's own tile.
        tiles.offline = true;
        assertEquals(0xffff0000, tiles.load(layer, 129, 97, 8).getPixel(5, 5));

        // a file that is no MBTiles gets the code's error and adds nothing
        File wrong = new File(app.getFilesDir(), "notes.mbtiles");
        // A file with the right extension but plain-text content, so only reading it as a database
        // can reject it.
        FileOutputStream out = new FileOutputStream(wrong);
        out.write("not a map".getBytes());
        out.close();
        a.onActivityResult(4716, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wrong)));
        // The toast must start with the app's generic error text, and a map count still at 1 shows
        // that nothing was added for the bad file.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(com.miberen.mallorca.R.string.error_occurred)));
        assertEquals(1, LayerManager.getInstance(a).getMaps(false, true).size());
    }

    /** The WMTS wizard on [url]: the capabilities loaded, their first layer tapped. */
    static JPCAddWMTSLayerWizardActivity addFirstWmtsLayer(String url) throws InterruptedException {
        // Opens the WMTS wizard, enters the URL and presses the first button in the window's view
        // tree, which starts loading the capabilities.
        JPCAddWMTSLayerWizardActivity w = Robolectric.setupActivity(JPCAddWMTSLayerWizardActivity.class);
        w.urlEdit.setText(url);
        List<Button> bs = new ArrayList<>();
        buttons(w.getWindow().getDecorView(), bs);
        bs.get(0).performClick();
        // Loading runs in the background, and the list gets its adapter only once the layers are
        // parsed.
        waitUntil(() -> w.layerList.getAdapter() != null);
        // Taps row 0 with no view and id 0, which is enough to reach the list's click listener.
        w.layerList.performItemClick(null, 0, 0);
        return w;
    }

    @Test
    public void wmtsWizardAddsALayerOfTheServersCapabilitiesThatDrawsTiles() throws Exception {
        TileServerStandIn server = TileServerStandIn.start();
        // The local server's address goes into the system property before the wizard opens; the
        // finally block clears it and stops the server.
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        try {
            JPCAddWMTSLayerWizardActivity w = addFirstWmtsLayer("https://www.ign.es/wmts/mapa-raster?service=wmts&request=getcapabilities");
            // The capabilities' first layer is MTN; tapping it adds the layer and closes the
            // wizard.
            assertEquals("MTN", w.layerList.getAdapter().getItem(0));
            assertTrue(w.isFinishing());
            unnamed.MapInfo added = LayerManager.getInstance(w).getMaps(false, true).get(0);
            assertEquals("MTN", added.getLabel());
            TiledMapLayer layer = LayerManager.getInstance(w).getTiledMapLayer(w, added.getId(), true);
            Bitmap tile = new TileManager(w.getWindow().getDecorView(), null).load(layer, 129, 97, 8);
            // The expected colour is OR-ed with 0xff000000 to set full alpha, matching the opaque
            // ARGB value that getPixel returns.
            assertEquals(TileServerStandIn.colour("MTN") | 0xff000000, tile.getPixel(5, 5));
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void wmtsWizardTakesTheMatrixSetTheLayerLinksTo() throws Exception {
        // Capabilities with two matrix sets: EPSG:25831, listed first with one matrix, and
        // GoogleMapsCompatible, the set the layer links to, with matrices 0 and 1.
        byte[] caps = ("<Capabilities xmlns='http://www.opengis.net/wmts/1.0' xmlns:ows='http://www.opengis.net/ows/1.1'><Contents>"
                + "<Layer><ows:Identifier>MTN</ows:Identifier><TileMatrixSetLink><TileMatrixSet>GoogleMapsCompatible</TileMatrixSet></TileMatrixSetLink>"
                + "<ResourceURL format='image/png' resourceType='tile' template='http://t.example/{TileMatrixSet}/{TileMatrix}/{TileCol}/{TileRow}.png'/></Layer>"
                + "<TileMatrixSet><ows:Identifier>EPSG:25831</ows:Identifier><TileMatrix><ows:Identifier>0</ows:Identifier></TileMatrix></TileMatrixSet>"
                + "<TileMatrixSet><ows:Identifier>GoogleMapsCompatible</ows:Identifier><TileMatrix><ows:Identifier>0</ows:Identifier></TileMatrix>"
                + "<TileMatrix><ows:Identifier>1</ows:Identifier></TileMatrix></TileMatrixSet></Contents></Capabilities>").getBytes("UTF-8");
        // A loopback HTTP server on port 0, so the system picks a free port, which is read back
        // below for the property. Every path answers 200 with the same capabilities bytes, and the
        // declared length matches the body.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, caps.length);
            ex.getResponseBody().write(caps);
            ex.close();
        });
        server.start();
        System.setProperty(TileServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            JPCAddWMTSLayerWizardActivity w = addFirstWmtsLayer("https://wmts.example.org/wmts");
            unnamed.MapInfo added = LayerManager.getInstance(w).getMaps(false, true).get(0);
            TiledMapLayer layer = LayerManager.getInstance(w).getTiledMapLayer(w, added.getId(), true);
            // Max zoom 1 can only come from the linked set; taking the first listed set would give
            // 0.
            assertEquals(1, layer.getMaxZoom());
            // The template is filled with the linked set's name, matrix 1, column 1 and row 0, as
            // in the expected address.
            assertEquals("http://t.example/GoogleMapsCompatible/1/1/0.png", layer.getTileUrl(1, 0, 1));
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void wmsInfoScreenShowsTheServersLayersAndTheCurrentSettings() throws Exception {
        TileServerStandIn server = TileServerStandIn.start();
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        try {
            // The wizard opens directly on a server address passed as the url extra.
            AddWMSLayerFragmentActivity2 w = Robolectric.buildActivity(AddWMSLayerFragmentActivity2.class,
                    new Intent().putExtra("url", "https://wms.example.org/wms")).setup().get();
            // The info fragment appears under the tag wms only after the server's capabilities
            // have loaded in the background.
            waitUntil(() -> w.getSupportFragmentManager().findFragmentByTag("wms") != null);
            WmsInfoFragment f = (WmsInfoFragment) w.getSupportFragmentManager().findFragmentByTag("wms");
            // The pager's first page is the layer list, which must hold exactly two layers.
            android.widget.ListView layers = (android.widget.ListView) f.pagerAdapter.getFragmentAt(0).requireView();
            assertEquals("Parcels (catastro)", layers.getAdapter().getItem(0));
            assertEquals(2, layers.getAdapter().getCount());
            // the pages' titles above them; the menu offers Suggestions on the layers' page only
            assertEquals("Formats", ((android.widget.TextView) ((ViewGroup) f.viewPager.getChildAt(0)).getChildAt(2)).getText().toString());
            // Menu item 1 is visible on the layers page and must be hidden once the pager is on
            // page 2; the idle lets work posted by the page change run first.
            assertTrue(shadowOf(w).getOptionsMenu().findItem(1).isVisible());
            f.viewPager.setCurrentItem(2);
            idle();
            assertFalse(shadowOf(w).getOptionsMenu().findItem(1).isVisible());
            // Selecting item 2 opens a fragment tagged dialog whose arguments carry parallel
            // labels and values lists.
            f.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2));
            idle();
            Bundle rows = w.getSupportFragmentManager().findFragmentByTag("dialog").requireArguments();
            assertEquals("[Map Center, GetMapUrl, Layers, ImageFormat, CRS, WMS version]", rows.getStringArrayList("labels").toString());
            // subList(2, 6) skips the first two values (map centre and GetMap URL), so positions 2
            // to 5 line up with Layers through WMS version.
            assertEquals("[catastro, image/png, EPSG:3857, 1.3.0]", rows.getStringArrayList("values").subList(2, 6).toString());
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void wmsWizardListsTheCataloguesServersAndOpensThePickedOne() throws Exception {
        TileServerStandIn server = TileServerStandIn.start();
        // A second local server for the WMS catalogue has its own property; both properties are
        // cleared and both servers stopped in finally.
        unnamed.WmsCatalogueStandIn catalogue = unnamed.WmsCatalogueStandIn.start();
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        System.setProperty(unnamed.WmsCatalogueStandIn.PROPERTY, catalogue.address());
        try {
            AddWMSLayerFragmentActivity2 w = Robolectric.setupActivity(AddWMSLayerFragmentActivity2.class);
            android.widget.ListView servers = (android.widget.ListView) w.getSupportFragmentManager().findFragmentByTag("servers").requireView();
            // The servers list fills only after the catalogue has been fetched.
            waitUntil(() -> servers.getAdapter() != null);
            assertEquals("[Spanish cadastre, PNOA orthophotos (IGN)]", itemsOf(servers));
            // Row 1 is the second catalogue entry; picking it loads that server and shows the info
            // fragment.
            servers.performItemClick(null, 1, 0);
            waitUntil(() -> w.getSupportFragmentManager().findFragmentByTag("wms") != null);
            assertNotNull(w.getSupportFragmentManager().findFragmentByTag("wms"));
            // The view model comes from a ViewModelProvider scoped to the activity, and its server
            // title must name the picked server.
            unnamed.WmsInfoViewModel vm = new androidx.lifecycle.ViewModelProvider(w).get(unnamed.WmsInfoViewModel.class);
            assertEquals("www.ign.es/wms-inspire/pnoa-ma", vm.getServerInfo().getTitle());
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            System.clearProperty(unnamed.WmsCatalogueStandIn.PROPERTY);
            server.stop();
            catalogue.stop();
        }
    }

    @Test
    public void tileServerWizardAddsATestedAddressAsALayerThatDrawsTilesAndAWrongOneGetsTheServersStatus() throws Exception {
        TileServerStandIn server = TileServerStandIn.start();
        System.setProperty(TileServerAddress.PROPERTY, server.address());
        try {
            androidx.fragment.app.FragmentActivity w = Robolectric.setupActivity(com.miberen.mapapp.wizard.AddTiledOnlineLayerFragmentActivity2.class);
            // The tile-server wizard shows its form in the fragment tagged tileserver.
            com.miberen.mapapp.wizard.TileServerFragment f = (com.miberen.mapapp.wizard.TileServerFragment)
                    w.getSupportFragmentManager().findFragmentByTag("tileserver");
            List<Button> bs = new ArrayList<>();
            buttons(f.requireView(), bs);
            // An address without a {y} placeholder is tested first. The first button runs the
            // test, and the failing server reply must appear in the dialog's msg argument while
            // Add stays disabled.
            f.urlEdit.setText("https://tile.example.org/{z}/{x}.png");
            bs.get(0).performClick();
            waitUntil(() -> w.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            // The message puts the status code and the reason phrase on two lines.
            assertEquals("Status code: 404\nNot Found", w.getSupportFragmentManager().findFragmentByTag("dialog").requireArguments().getString("msg"));
            assertFalse(f.addButton.isEnabled());

            // A complete template passes the test, which enables Add; pressing it stores the
            // layer, labelled with the host, and finishes the wizard.
            f.urlEdit.setText("https://tile.openstreetmap.org/{z}/{x}/{y}.png");
            bs.get(0).performClick();
            waitUntil(() -> f.addButton.isEnabled());
            assertTrue(f.addButton.isEnabled());
            f.addButton.performClick();
            assertTrue(w.isFinishing());
            unnamed.MapInfo added = LayerManager.getInstance(w).getMaps(false, true).get(0);
            assertEquals("tile.openstreetmap.org", added.getLabel());
            TiledMapLayer layer = LayerManager.getInstance(w).getTiledMapLayer(w, added.getId(), true);
            Bitmap tile = new TileManager(w.getWindow().getDecorView(), null).load(layer, 129, 97, 8);
            assertEquals(TileServerStandIn.colour("tile.openstreetmap.org") | 0xff000000, tile.getPixel(5, 5));
        } finally {
            System.clearProperty(TileServerAddress.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void aStoredMapsforgeUserMapIsInTheChooserAndDrawsOffline() throws Exception {
        // Writes a Mapsforge map file with the helper from MapsforgeLayerTest.
        File map = MapsforgeLayerTest.writeMapFile(new File(app.getFilesDir(), "mallorca.map"));
        // The layer row goes straight into the layers table, as if a user map had been saved
        // earlier. Class names the tile-cache type, the source path points at the file, zooms run
        // from 10 to 16, and the render-config JSON sets text scale 1.5.
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("class", com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo.class.getName());
        cv.put("vctrmap_src_fpath", map.getPath());
        cv.put("label", "Mallorca vector");
        cv.put("lc_name", "mv");
        cv.put("min_zoom", 10);
        cv.put("max_zoom", 16);
        cv.put("user_defined", 1);
        cv.put("renderConfigJSON", "{\"textscale\": 1.5}");
        // insert returns the new row id, which is then used to load the layer;
        // SQLiteDatabase.insert gives -1 on failure.
        long id = LayerManager.getInstance(app).getDb().insert("layers", null, cv);
        assertEquals("Mallorca vector", LayerManager.getInstance(app).getMaps(false, true).get(0).getLabel());
        TiledMapLayer layer = LayerManager.getInstance(app).getTiledMapLayer(app, id, true);
        // The text scale from the stored JSON must reach the layer's render parameters.
        assertEquals(1.5f, ((com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo) layer).getRenderParams().getTextScale(), 1e-6);
        TileManager tiles = new TileManager(new View(app), app.getCacheDir());
        tiles.offline = true;
        // Tile 2077, 1573 at zoom 12 lies within the stored 10 to 16 range; offline it must still
        // render to a 256 px tile from the local file.
        assertEquals(256, tiles.load(layer, 2077, 1573, 12).getWidth());
    }

    @Test
    public void aLocalMapsforgeMapIsAddedWithItsLabelAndZoomsAndDrawsTiles() throws Exception {
        File map = MapsforgeLayerTest.writeMapFile(new File(app.getFilesDir(), "mallorca.map"));
        // The activity receives the map path and the tile-cache class name as extras.
        AddLocalRenderedMapActivity a = Robolectric.buildActivity(AddLocalRenderedMapActivity.class, new Intent()
                .putExtra("fpath", map.getPath()).putExtra("tc_classname", com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo.class.getName()))
                .setup().get();
        // Waits up to 250 rounds of 20 ms for the render-configuration views, which appear once
        // the file has been read.
        for (int i = 0; i < 250 && a.renderConfigGroup.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("20", a.maxZoomEdit.getText().toString());
        // theme and text scale: the preview is redrawn and the label names the theme
        android.widget.Spinner theme = a.renderConfigGroup.findViewById(com.miberen.mallorca.R.id.sp_theme);
        android.widget.Spinner scale = a.renderConfigGroup.findViewById(com.miberen.mallorca.R.id.sp_textscale);
        assertEquals("[Default, Osmarender, Motorider, User defined...]", itemsOf(theme));
        // Theme index 1 is Osmarender; text-scale index 2 is expected to give the 1.5 checked
        // after saving.
        theme.setSelection(1);
        scale.setSelection(2);
        idle();
        // The label is filled in from the map and the chosen theme without any typing.
        assertEquals("Mallorca (null, Osmarender)", a.labelEdit.getText().toString());
        a.labelEdit.setText("Mallorca vector");
        a.minZoomEdit.setText("10");
        a.maxZoomEdit.setText("16");
        // Menu item 1 saves the map; the loop waits until the activity is finishing, which marks
        // the end of the save.
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1));
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        unnamed.MapInfo added = LayerManager.getInstance(a).getMaps(false, true).get(0);
        assertEquals("Mallorca vector", added.getLabel());
        TiledMapLayer layer = LayerManager.getInstance(a).getTiledMapLayer(a, added.getId(), true);
        // The edited max zoom of 16 is stored, not the 20 proposed for the file.
        assertEquals(16, layer.getMaxZoomLevel());
        unnamed.ThemeState style = ((com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo) layer).getRenderParams();
        assertEquals(1.5f, style.getTextScale(), 1e-6);
        assertEquals(org.mapsforge.map.rendertheme.internal.MapsforgeThemes.OSMARENDER, style.getRenderTheme());
        TileManager tiles = new TileManager(new View(app), app.getCacheDir());
        tiles.offline = true;
        assertEquals(256, tiles.load(layer, 2077, 1573, 12).getWidth());
    }

    @Test
    public void wizardConvertsAnImageWithItsBoundsToMBTilesWithProgressAndTheResultIsAMapLayer() throws Exception {
        // The KMZ is a zip holding doc.kml, whose GroundOverlay names the map, points at map.png
        // and gives its bounds, plus the red PNG itself.
        File kmz = new File(app.getFilesDir(), "valldemossa.kmz");
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(kmz));
        zip.putNextEntry(new java.util.zip.ZipEntry("doc.kml"));
        zip.write(("<kml><GroundOverlay><name>Valldemossa</name><Icon><href>map.png</href></Icon><LatLonBox><north>39.72</north>"
                + "<south>39.70</south><east>2.64</east><west>2.60</west></LatLonBox></GroundOverlay></kml>").getBytes());
        zip.putNextEntry(new java.util.zip.ZipEntry("map.png"));
        zip.write(png());
        zip.close();
        // The conversion server's address goes into its own property, which is cleared in finally.
        unnamed.ConvertServerStandIn server = unnamed.ConvertServerStandIn.start();
        System.setProperty(TileServerAddress.CONVERT_PROPERTY, server.address());
        try {
            // lifecycle's view-model factory keeps the application of the test that made it first (a static)
            java.lang.reflect.Field shared = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            shared.setAccessible(true);
            shared.set(null, null);
            Activity w = Robolectric.buildActivity(com.miberen.mapapp.wizard.JPCAddCustomMapAsMBTilesActivity.class).setup().get();
            idle();
            // click finds the Compose node by its text and invokes its click action.
            click(w, "Choose map and upload");
            // The upload button must ask for a file with ACTION_GET_CONTENT; the KMZ's URI comes
            // back as the picker result.
            Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(kmz)));
            // await is true only if a progress line showed before Done, so the upload must report
            // its steps along the way.
            assertTrue(await(w, "Done"));
            // Passing the texts as the message shows the whole screen if the line is missing.
            assertTrue(texts(w).toString(), texts(w).contains("valldemossa.mbtiles was added to the maps"));
            unnamed.MapInfo added = LayerManager.getInstance(w).getMaps(false, true).get(0);
            assertEquals("Valldemossa", added.getLabel());
            TiledMapLayer layer = LayerManager.getInstance(w).getTiledMapLayer(w, added.getId(), true);
            TileManager tiles = new TileManager(w.getWindow().getDecorView(), w.getCacheDir());
            tiles.offline = true;
            // Tile 4155, 3109 at zoom 13 covers the overlay's area, and pixel (128, 230) falls
            // inside its bounds near the north edge, so it must be the image's red.
            assertEquals(0xffff0000, tiles.load(layer, 4155, 3109, 13).getPixel(128, 230));
            // a file that is no KMZ ends in the server's error, with a retry
            click(w, "Convert another map");
            // Convert another map resets the wizard so the picker can be opened again.
            click(w, "Choose map and upload");
            File image = new File(app.getFilesDir(), "map.png");
            new FileOutputStream(image).write(png());
            shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            // The return value is ignored here; only the final state on screen matters.
            await(w, "Retry");
            assertTrue(texts(w).toString(), texts(w).contains("Error: No KML in the upload"));
        } finally {
            System.clearProperty(TileServerAddress.CONVERT_PROPERTY);
            server.stop();
        }
    }

    /** Runs the wizard's work until [text] shows; true when a progress line showed on the way. */
    static boolean await(Activity w, String text) throws InterruptedException {
        boolean progress = false;
        // Up to 300 rounds: each sleeps 20 ms of real time and moves the main looper's clock on by
        // 100 ms, so delayed UI tasks also run.
        for (int i = 0; i < 300 && !texts(w).contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The |= keeps progress true once any round saw a step line, even if later text
            // replaces it.
            progress |= texts(w).toString().contains(" · step ");
        }
        return progress;
    }

    /** The texts of the Compose screen of [a] (merged semantics). */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        for (androidx.compose.ui.semantics.SemanticsNode n : nodes(a)) {
            // getOrElseNullable yields null for nodes without a Text property; a present value is
            // a list whose entries are each added.
            Object t = n.getConfig().getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText(), () -> null);
            if (t != null) for (Object s : (List<?>) t) out.add(s.toString());
        }
        return out;
    }

    static void click(Activity a, String label) {
        for (androidx.compose.ui.semantics.SemanticsNode n : nodes(a)) {
            Object t = n.getConfig().getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText(), () -> null);
            // Matches on the list's string form, so a label that is part of a longer text also
            // matches; the first match in tree order is clicked and the search stops.
            if (t != null && t.toString().contains(label)) {
                // The node's OnClick action is invoked directly, then the looper is idled so the
                // resulting state change is applied.
                n.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                idle();
                return;
            }
        }
        // When no node matches, the error lists every text on the screen.
        throw new AssertionError(label + " not in " + texts(a));
    }

    /**
     * Walks the window's views breadth-first with an index over a growing list; for each Compose
     * root view it gathers that root's whole semantics tree the same way.
     */
    static List<androidx.compose.ui.semantics.SemanticsNode> nodes(Activity a) {
        List<androidx.compose.ui.semantics.SemanticsNode> out = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add(a.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof androidx.compose.ui.platform.ViewRootForTest) {
                List<androidx.compose.ui.semantics.SemanticsNode> q = new ArrayList<>();
                q.add(((androidx.compose.ui.platform.ViewRootForTest) v).getSemanticsOwner().getRootSemanticsNode());
                // q grows while it is read, so j reaches every descendant of the root once.
                for (int j = 0; j < q.size(); j++) q.addAll(q.get(j).getChildren());
                out.addAll(q);
            }
            // Children of Compose views are queued too, so nested Compose hosts are found as well.
            if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) views.add(((ViewGroup) v).getChildAt(k));
        }
        return out;
    }

    @Test
    public void anOfflineArchiveIsValidatedShownPreviewedAndAddedAndAWrongFileGetsTheError() throws Exception {
        File f = new File(app.getFilesDir(), "palma.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // The bounds put the archive between latitudes 39.5 and 39.7, which sets the preview
        // centre checked below.
        db.execSQL("INSERT INTO metadata VALUES ('name', 'Palma'), ('minzoom', '8'), ('maxzoom', '8'), ('bounds', '2.5,39.5,2.7,39.7')");
        db.execSQL("INSERT INTO tiles VALUES (8, 129, 158, ?)", new Object[]{png()});
        db.close();
        // the main screen's "add raster map" result (4711) opens the archive screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new unnamed.ResultHandler(4711, 0, host).invoke(f);
        // The started intent carries what the handler put in for the file and is reused to build
        // the archive screen.
        Intent it = shadowOf(host).getNextStartedActivity();
        AddOfflineArchiveMapActivity a = Robolectric.buildActivity(AddOfflineArchiveMapActivity.class, it).setup().get();
        // Waits until the preview fragment has its config, which is set once the archive has been
        // read.
        for (int i = 0; i < 250 && a.mapPreviewFragment.config == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The archive is accepted, and its name and zoom range 8 to 8 fill the form, with the max
        // zoom field not editable by touch.
        assertTrue(a.canAdd);
        assertEquals("Palma", a.labelEdit.getText().toString());
        assertEquals("8", a.minZoomEdit.getText().toString());
        assertEquals("8", a.maxZoomEdit.getText().toString());
        assertFalse(a.maxZoomEdit.isFocusableInTouchMode());
        assertEquals(8, a.mapPreviewFragment.config.zoom);
        // The centre latitude 39.6 is the midpoint of 39.5 and 39.7 from the bounds, and the
        // preview zoom is the archive's 8.
        assertEquals(39.6, a.mapPreviewFragment.config.centerLat, 1e-6);
        a.labelEdit.setText("Palma offline");
        // Menu item 1 adds the map; the loop waits for the screen to finish.
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1));
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        unnamed.MapInfo added = LayerManager.getInstance(a).getMaps(false, true).get(0);
        assertEquals("Palma offline", added.getLabel());
        TiledMapLayer layer = LayerManager.getInstance(a).getTiledMapLayer(a, added.getId(), true);
        TileManager tiles = new TileManager(new View(app), app.getCacheDir());
        tiles.offline = true;
        assertEquals(0xffff0000, tiles.load(layer, 129, 97, 8).getPixel(5, 5));

        // a file that is no archive: the reading error, and no Add
        File wrong = new File(app.getFilesDir(), "notes.mbtiles");
        FileOutputStream out = new FileOutputStream(wrong);
        out.write("not a map".getBytes());
        out.close();
        // A copy of the handler's intent with fpath replaced by the text file, so only the file
        // differs.
        AddOfflineArchiveMapActivity b = Robolectric.buildActivity(AddOfflineArchiveMapActivity.class,
                new Intent(it).putExtra("fpath", wrong.getPath())).setup().get();
        // The error view must be visible right after setup, and adding must be refused.
        assertEquals(View.VISIBLE, b.errorView.getVisibility());
        assertFalse(b.canAdd);
    }
}
