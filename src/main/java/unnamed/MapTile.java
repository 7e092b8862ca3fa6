package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miberen.mapapp.TiledMapLayer;

import java.util.ArrayList;

/**
 * One tile on the screen: its own bitmap, into which the tile of the layer is drawn once loaded
 * (the tile of the tiled overlay in a second one), and the matrix that places it.
 */
public final class MapTile {
    public final TileLayerRenderer renderer;
    public final Paint paint;
    public final TileManager owner;
    public final TiledMapLayer layer;
    public final TiledMapLayer overlay;
    public final boolean useBitmapCache;
    /** A list shared by the tiles of one renderer. */
    public final ArrayList scratch;
    public final TileCoordinate tileId = new TileCoordinate();
    public final Matrix matrix = new Matrix();
    public final Bitmap bitmap;
    public final Canvas canvas;
    public final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap overlayBitmap;
    public boolean overlayLoaded;
    public long tileX;
    public long tileY;
    public boolean inUse;
    public boolean loaded;
    public int quadrant;
    /** Raised on each move, so a load finished for an older position is dropped. */
    public volatile int generation;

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
        overlayLoaded = false;
        generation++;
        bitmap.eraseColor(Color.TRANSPARENT);
        owner.request(this);
    }

    /**
     * Called on the main thread with the decoded tiles of the layer and the overlay (either may be
     * null) for the position of generation gen.
     */
    public void onLoaded(int gen, Bitmap base, Bitmap top) {
        if (gen != generation || bitmap.isRecycled() || base == null && top == null) {
            return;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        int size = renderer.tileSize;
        Rect dst = new Rect(0, 0, size, size);
        if (base != null) {
            canvas.drawBitmap(base, null, dst, null);
        }
        if (top != null) {
            if (overlayBitmap == null) {
                overlayBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            overlayBitmap.eraseColor(Color.TRANSPARENT);
            new Canvas(overlayBitmap).drawBitmap(top, null, dst, null);
            overlayLoaded = true;
        }
        loaded = true;
        if (renderer.debugGrid) {
            renderer.drawDebugGrid(canvas);
        }
    }

    /**
     * Draws the tile, then the overlay's tile with the overlay's opacity.
     */
    public void draw(Context context, Canvas target, Paint paint) {
        if (loaded && !bitmap.isRecycled()) {
            target.drawBitmap(bitmap, matrix, paint);
            if (overlayLoaded && overlay != null) {
                overlayPaint.setAlpha(Math.round(overlay.opacity * 2.55f));
                target.drawBitmap(overlayBitmap, matrix, overlayPaint);
            }
        }
    }
}
