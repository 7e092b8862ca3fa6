package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.miberen.mapapp.TiledMapLayer;

import java.util.ArrayList;

/**
 * One tile on the screen: its own bitmap, into which the tile of the layer and that of the tiled
 * overlay are drawn once loaded, and the matrix that places it.
 */
public final class MapTile {
    public final TileLayerRenderer renderer;
    public final Paint paint;
    public final TileManager owner;
    public final TiledMapLayer layer;
    public final TiledMapLayer overlay;
    public final boolean useBitmapCache;
    /** Scratch list shared by the tiles of one renderer (main thread only). */
    public final ArrayList scratch;
    public final TileCoordinate tileId = new TileCoordinate();
    public final Matrix matrix = new Matrix();
    public final Bitmap bitmap;
    public final Canvas canvas;
    public long tileX;
    public long tileY;
    public boolean inUse;
    public boolean loaded;
    public int quadrant;
    /** Raised on each move, so a load finished for an older position is dropped. */
    public int generation;

    public MapTile(TileLayerRenderer renderer, Paint paint, TileManager owner, TiledMapLayer layer, TiledMapLayer overlay, boolean useBitmapCache, ArrayList scratch) {
        this.renderer = renderer;
        this.paint = paint;
        this.owner = owner;
        this.layer = layer;
        this.overlay = overlay;
        this.useBitmapCache = useBitmapCache;
        this.scratch = scratch;
        int size = renderer.tileSize;
        this.bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }

    public TileCoordinate getTileId() {
        return tileId;
    }

    public void setPosition(int zoom, long x, long y) {
        tileId.zoom = zoom;
        tileId.x = x;
        tileId.y = y;
        tileX = x;
        tileY = y;
        loaded = false;
        generation++;
        bitmap.eraseColor(Color.TRANSPARENT);
        owner.request(this);
    }

    /**
     * Called on the main thread with the decoded tiles of the layer and the overlay (either may be
     * null) for the position of generation gen.
     */
    public void onLoaded(int gen, Bitmap base, Bitmap top) {
        if (gen != generation || bitmap.isRecycled()) {
            return;
        }
        ArrayList parts = scratch;
        parts.clear();
        if (base != null) {
            parts.add(base);
        }
        if (top != null) {
            parts.add(top);
        }
        if (parts.isEmpty()) {
            return;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        int size = renderer.tileSize;
        android.graphics.Rect dst = new android.graphics.Rect(0, 0, size, size);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (Object part : parts) {
            Bitmap b = (Bitmap) part;
            // the overlay is drawn with its layer's scale percent as opacity
            p.setAlpha(b == top && overlay != null ? Math.round(overlay.getScalePercent() * 2.55f) : 255);
            canvas.drawBitmap(b, null, dst, p);
        }
        parts.clear();
        loaded = true;
        if (renderer.debugGrid) {
            renderer.drawDebugGrid(canvas);
        }
    }

    public void draw(Context context, Canvas target, Paint paint) {
        if (loaded && !bitmap.isRecycled()) {
            target.drawBitmap(bitmap, matrix, paint);
        }
    }
}
