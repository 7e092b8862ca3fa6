/*
 * Builds a minimal version-3 mapsforge map file on disk, then checks that MapsforgeTileCacheInfo
 * reads its header and renders and caches a tile from it. writeMapFile writes the fixed header
 * fields into a buffer and patches the file size in afterwards. It then appends a tile index whose
 * entries all point at the end of the file, so every tile is empty. The test calls readMetadata,
 * then applyInitConfig, then createTile on the same layer object.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.test.core.app.ApplicationProvider;
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.reader.header.MapFileInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ArchiveSource;
import unnamed.InitResult;
import unnamed.LocalRenderedInitConfig;
import unnamed.Proj4Helper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsforgeLayerTest {

    /** A mapsforge map file (version 3) of a small box on Mallorca, with no data in its tiles. */
    static File writeMapFile(File f) throws Exception {
        // Base zoom of the single zoom interval. The tile range the box spans at this zoom decides
        // how many index entries follow the header.
        byte base = 10;
        int left = MercatorProjection.longitudeToTileX(2.6, base), right = MercatorProjection.longitudeToTileX(2.7, base);
        int top = MercatorProjection.latitudeToTileY(39.6, base), bottom = MercatorProjection.latitudeToTileY(39.5, base);
        // Each index entry is 5 bytes (a one-byte high part and a 4-byte int). There is one entry
        // per base-zoom tile in the box, with both edges counted.
        int indexSize = 5 * (right - left + 1) * (bottom - top + 1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        d.writeInt(3);
        d.writeLong(0); // file size, set below
        d.writeLong(1700000000000L);
        // Bounding box in microdegrees: min lat, min lon, max lat, max lon. 39500000 is the 39.5
        // that the test reads back as minLatitude.
        d.writeInt(39500000); d.writeInt(2600000); d.writeInt(39600000); d.writeInt(2700000);
        d.writeShort(256);
        d.writeByte(8); d.writeBytes("Mercator");
        // Flags byte 0, so no optional header fields follow, then zero POI tags and zero way tags.
        d.writeByte(0); d.writeShort(0); d.writeShort(0);
        // One zoom interval: base zoom, minimum 0, maximum 20.
        d.writeByte(1); d.writeByte(base); d.writeByte(0); d.writeByte(20);
        // Offset where the tile index starts. The 20-byte magic text plus the 4-byte header length
        // give 24; then comes the header written so far, then 16 for the two longs still to be
        // written.
        int start = 24 + body.size() + 16;
        d.writeLong(start); d.writeLong(indexSize);
        byte[] header = body.toByteArray();
        long fileSize = start + indexSize;
        // Writes fileSize big-endian over the placeholder long, which sits right after the 4-byte
        // version int at offsets 4 to 11.
        for (int i = 0; i < 8; i++) header[4 + i] = (byte) (fileSize >>> (56 - 8 * i));
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        out.writeBytes("mapsforge binary OSM");
        out.writeInt(header.length);
        out.write(header);
        for (int i = 0; i < indexSize / 5; i++) { // every tile empty: its block ends where it starts
            // Each 5-byte offset equals indexSize, relative to the interval's start, so every
            // block begins at the end of the index, which is also the end of the file.
            out.writeByte(0); out.writeInt(indexSize);
        }
        out.close();
        return f;
    }

    @Test
    public void readsTheMapHeaderAndRendersItsTiles() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        File map = writeMapFile(new File(ctx.getFilesDir(), "mallorca.map"));
        MapsforgeTileCacheInfo layer = new MapsforgeTileCacheInfo();
        ArchiveSource meta = layer.readMetadata(ctx, map, Proj4Helper.create());
        assertTrue(meta.getStatus().getOk());
        assertEquals(39.5, ((MapFileInfo) meta.getInfo()).boundingBox.minLatitude, 1e-6);

        // The "1" given here reappears as the first folder of the cache path checked below,
        // followed by zoom, x and y.
        layer.applyInitConfig(ctx, new LocalRenderedInitConfig("Mallorca", "1", 0, 20, map.getPath(), null, null), new InitResult());
        byte[] jpg = layer.createTile(new Tile(layer, 2077, 1573, 12)).load(ctx.getCacheDir());
        Bitmap b = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // 256 matches the tile size written into the header.
        assertEquals(256, b.getWidth());
        assertTrue(new File(ctx.getCacheDir(), "tilecache/1/12/2077/1573.jpg").isFile());
    }
}
