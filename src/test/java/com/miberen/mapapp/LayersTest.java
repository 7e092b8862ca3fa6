package com.miberen.mapapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.MBTilesSourceInfo;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    @Test
    public void tilesComeFromTheFileAndOutOfBoundsTilesAreWhite() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        File f = new File(ctx.getFilesDir(), "t.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("INSERT INTO metadata VALUES ('bounds', '2.3,39.2,3.5,40.1')");
        // Mallorca at zoom 8 is tile 129/97; MBTiles rows count from the south: 255 - 97 = 158
        db.execSQL("INSERT INTO tiles VALUES (8, 129, 158, x'0102')");
        db.close();

        // The layer's max zoom of 14 comes from the source info, not from the file's metadata,
        // which holds only the bounds.
        MBTilesTCInfo layer = new MBTilesTCInfo();
        layer.loadFromSource(ctx, new MBTilesSourceInfo("Mallorca", 5, 14, f.getPath()), null);
        assertEquals(14, layer.getMaxZoom());
        // Tile 129/97 is looked up as stored row 158 and returns the stored bytes; 129/96 has no
        // row and yields null.
        assertArrayEquals(new byte[]{1, 2}, layer.createTile(new Tile(layer, 129, 97, 8)).load(null));
        assertNull(layer.createTile(new Tile(layer, 129, 96, 8)).load(null));
        // Column 10 at zoom 8 lies far west of the bounds of 2.3 to 3.5 east, so the white asset
        // is returned; only its length is compared.
        byte[] oob = layer.createTile(new Tile(layer, 10, 10, 8)).load(null);
        assertEquals(ctx.getAssets().open("tile_oob_white_256.png").available(), oob.length);
        // a file that is gone leaves the layer without tiles
        MBTilesTCInfo gone = new MBTilesTCInfo();
        gone.loadFromSource(ctx, new MBTilesSourceInfo("gone", 5, 14, new File(ctx.getFilesDir(), "gone.mbtiles").getPath()), null);
        assertNull(gone.createTile(new Tile(gone, 129, 97, 8)).load(null));
    }

    @Test
    public void attributionViewShowsTheLayersCopyright() {
        Context ctx = ApplicationProvider.getApplicationContext();
        TextView v = (TextView) new AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo().createView(ctx, null, LayoutInflater.from(ctx));
        assertEquals("Map data © OpenStreetMap contributors", v.getText().toString());
        assertNull(new SpainCatastralOverlay().createView(ctx, null, LayoutInflater.from(ctx)));
    }
}
