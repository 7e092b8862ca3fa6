/*
 * Downloads map tiles for a bounding box from a local HTTP server and checks the file cache. A
 * system property points the downloader at the server, and a preference sets the cache root. The
 * test checks the tile range, the count stored and the progress the task reports. A second run
 * must ask only for the tile that is still missing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.AtlTileCacheInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileDownloaderTest {

    @After
    public void clearSetting() {
        // The address property is cleared after each test so it does not carry over into later
        // tests.
        System.clearProperty(TileServerAddress.PROPERTY);
    }

    @Test
    public void downloadsTheTilesOfTheAreaAndZoomsIntoTheCache() throws Exception {
        // the stand-in serves "z/x/y" as the tile's bytes; tile 2/1/1 is missing
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back below for the address
        // property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tile.openstreetmap.org/", ex -> {
            String p = ex.getRequestURI().getPath().replace("/tile.openstreetmap.org/", "").replace(".png", "");
            asked.add(p);
            byte[] b = p.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, so tile 2/1/1 comes back empty with
            // status 404.
            ex.sendResponseHeaders(p.equals("2/1/1") ? 404 : 200, p.equals("2/1/1") ? -1 : b.length);
            ex.getResponseBody().write(p.equals("2/1/1") ? new byte[0] : b);
            ex.close();
        });
        server.start();
        Context ctx = ApplicationProvider.getApplicationContext();
        File root = new File(ctx.getFilesDir(), "root");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("sdcard.cache.root", root.getPath()).commit();
        try {
            System.setProperty(TileServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            TaskInfo task = new TaskInfo("t1");
            // a box in the north-west quarter: one tile at zoom 1, four at zoom 2
            task.bbox = new BoundingBox(70, -10, 10, -170);
            task.minZoom = 1;
            task.maxZoom = 2;
            // At zoom 2, longitudes -170 and -10 fall in columns 0 and 1 of four, and latitudes 70
            // and 10 fall in rows 0 and 1. At zoom 1 all four edges land in tile 0, 0.
            assertArrayEquals(new int[]{0, 0, 1, 1}, TileDownloader.tileRange(task.bbox, 2));
            long stored = TileDownloader.download(ctx, new AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo(), task, null);
            // Five tiles are tried and the 404 leaves four stored, yet max and progress both count
            // all five.
            assertEquals(4, stored);
            assertEquals(5, task.max);
            assertEquals(5, task.progress);
            File cache = new File(root, "tilecache/osm_mapnik");
            // The cached file holds the response bytes unchanged.
            assertEquals("2/0/1", new String(java.nio.file.Files.readAllBytes(new File(cache, "2/0/1.png").toPath()), StandardCharsets.UTF_8));
            assertTrue(new File(cache, "1/0/0.png").isFile());
            assertFalse(new File(cache, "2/1/1.png").exists());
            // cached tiles are not asked again
            asked.clear();
            // The count is 4 again although only 2/1/1 is fetched, so tiles already in the cache
            // count as stored.
            assertEquals(4, TileDownloader.download(ctx, new AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo(), task, null));
            assertEquals(Collections.singletonList("2/1/1"), asked);
        } finally {
            server.stop(0);
        }
    }
}
