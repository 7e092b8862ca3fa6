package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miberen.mapapp.Tile;
import com.miberen.mapapp.TiledMapLayer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the tiles of the map view off the main thread, through the layer's tile task (tile cache
 * under the cache root, else the layer's server), and hands them to their MapTile. A tile that
 * fails keeps its error in the layer.
 */
public final class TileManager {
    public final View view;
    public File cacheRoot;
    public boolean offline;
    public volatile int zoom;
    public final AtomicInteger pending = new AtomicInteger();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ExecutorService executor = Executors.newFixedThreadPool(4);

    public TileManager(View view, File cacheRoot) {
        this.view = view;
        this.cacheRoot = cacheRoot;
    }

    /**
     * Called before a frame's tiles are placed; requests queued for another zoom are dropped.
     */
    public void prepare(int zoom, long originX, long originY) {
        this.zoom = zoom;
    }

    public void afterDraw() {
        // requests are issued as tiles are placed; nothing is left to flush
    }

    public int getPendingCount() {
        return pending.get();
    }

    public void request(MapTile tile) {
        if (tile.layer == null || executor.isShutdown()) {
            return;
        }
        final int gen = tile.generation;
        final TileCoordinate id = tile.getTileId();
        final int z = id.zoom;
        final long x = id.x;
        final long y = id.y;
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                if (gen != tile.generation || z != zoom) {
                    return;
                }
                Bitmap base = load(tile.layer, x, y, z);
                Bitmap top = tile.overlay != null ? load(tile.overlay, x, y, z) : null;
                handler.post(() -> {
                    tile.onLoaded(gen, base, top);
                    view.invalidate();
                });
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    public Bitmap load(TiledMapLayer layer, long x, long y, int z) {
        // offline, only tiles already in the tile cache are shown
        if (offline && layer.isOnline()) {
            String path = layer.getTilePath(x, y, z);
            if (cacheRoot == null || path == null || !new File(cacheRoot, path).isFile()) {
                return null;
            }
        }
        byte[] bytes;
        String key = layer.getCacheKey(x, y, z);
        try {
            bytes = layer.createTile(new Tile(layer, x, y, z)).load(cacheRoot);
        } catch (Exception e) {
            // kept for a tap on the tile (TiledMapLayer.getErrorSource); the screen hears of it
            String error = ErrorMessages.describe(e, view.getContext());
            layer.tileErrors.put(key, error);
            if (view.getContext() instanceof TileErrorListener) {
                handler.post(() -> ((TileErrorListener) view.getContext()).onTileError(layer, TiledMapLayer.LoadCallback.LoadError.ERR_UNKNOWN, error));
            }
            return null;
        }
        layer.tileErrors.remove(key);
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public void release() {
        executor.shutdownNow();
    }
}
