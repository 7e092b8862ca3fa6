package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.miberen.mapapp.TiledMapLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TileLayerRenderer {
    /**
     * Receives prepare at the start of each unpaused frame and afterDraw at the end of each draw.
     */
    public final TileManager owner;
    public TiledMapLayer tiledMapLayer;
    public TiledMapLayer tiledOverlay;
    public final boolean cacheEnabled;
    public final boolean useBitmapCache;
    public int tileSize;
    /**
     * One ArrayList, created on first use and handed to every new MapTile, so all tiles share the
     * same list.
     */
    public final Lazy listPool;
    /**
     * Every tile created so far, whether in use or free; only recycleTiles empties it.
     */
    public final ArrayList tiles;
    /**
     * Tiles to paint this frame; beginFrame empties it and draw sorts it under its own monitor
     * before painting.
     */
    public final ArrayList drawQueue;
    public final ArrayList deferredTiles;
    /**
     * Keys are handed out during a frame and reused after beginFrame rewinds the cursor, so a key
     * must not be kept past the frame that obtained it.
     */
    public final ObjectPool keyPool;
    public final Paint paint;
    public long originX;
    public long originY;
    public boolean zoomedIn;
    public boolean zoomedOut;
    public boolean zoomStep;
    /**
     * Zoom of the last draw; beginFrame compares the new zoom against it.
     */
    public int lastZoom;
    /**
     * Number of tiles not yet claimed this frame; obtainTile scans for a free tile only while this
     * is positive.
     */
    public int reusableCount;
    public boolean paused;
    public final HashMap keyToSources;
    public final HashMap sourceToKeys;
    public final HashMap keyToQuadrants;
    public final TileOrderComparator zOrderComparator;
    /**
     * Scratch coordinates reused on every call, so no objects are allocated per position.
     */
    public final TileCoordinate parentCoord;
    public final TileCoordinate[] quadrantCoords;
    public final int[] quadrantOffset;
    public final Matrix scaleMatrix;
    public boolean debugGrid;
    public final Paint debugPaint;

    public TileLayerRenderer(TileManager tileManager, boolean cacheEnabled, boolean useBitmapCache, boolean debugTiles) {
        this.owner = tileManager;
        this.cacheEnabled = cacheEnabled;
        this.useBitmapCache = useBitmapCache;
        this.debugGrid = debugTiles;
        this.tileSize = 256;
        this.listPool = LazyKt.lazy(ArrayList::new);
        this.tiles = new ArrayList();
        this.drawQueue = new ArrayList();
        this.deferredTiles = new ArrayList();
        this.keyPool = new ObjectPool(TileKey::new);
        this.paint = new Paint();
        this.keyToSources = new HashMap();
        this.sourceToKeys = new HashMap();
        this.keyToQuadrants = new HashMap();
        this.zOrderComparator = new TileOrderComparator();
        this.parentCoord = new TileCoordinate();
        this.quadrantCoords = new TileCoordinate[]{new TileCoordinate(), new TileCoordinate(), new TileCoordinate(), new TileCoordinate()};
        this.quadrantOffset = new int[2];
        this.scaleMatrix = new Matrix();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ff33cccc"));
        this.debugPaint = paint;
    }

    public final void beginFrame(long originX, long originY, int zoom, boolean paused) {
        this.originX = originX;
        this.originY = originY;
        if (this.cacheEnabled && !paused) {
            int lastZoom = this.lastZoom;
            if (lastZoom != zoom) {
                int zoomDiff = zoom - lastZoom;
                this.zoomedIn = zoomDiff > 0;
                this.zoomedOut = zoomDiff < 0;
                this.zoomStep = Math.abs(zoomDiff) == 1;
                this.keyToSources.clear();
                this.sourceToKeys.clear();
                this.keyToQuadrants.clear();
            }
        }
        this.paused = paused;
        // The queue is emptied even when paused, so a paused frame paints only what placeTile adds
        // to it.
        this.drawQueue.clear();
        // A paused frame keeps the previous inUse flags, deferred list and key pool cursor, and
        // skips owner.prepare.
        if (paused) {
            return;
        }
        ArrayList tiles = this.tiles;
        // Every tile starts the frame free; placeTile and draw claim tiles again.
        for (Object element : tiles) {
            ((MapTile) element).inUse = false;
        }
        this.reusableCount = tiles.size();
        this.deferredTiles.clear();
        // Rewinding the pool lets this frame reuse last frame's keys.
        this.keyPool.cursor = 0;
        this.owner.prepare(zoom, originX, originY);
    }

    /**
     * Returns a tile positioned and transformed by the key. It recycles the first free tile in the
     * list while the free count is positive, and otherwise creates one and appends it. It does not
     * mark the tile in use, so callers must set inUse or the next call can return the same tile.
     */
    public final MapTile obtainTile(TileKey srcKey) {
        if (this.reusableCount > 0) {
            MapTile recyclableTile = null;
            for (Object element : this.tiles) {
                MapTile it = (MapTile) element;
                if (!it.inUse) {
                    recyclableTile = it;
                    break;
                }
            }
            if (recyclableTile != null) {
                recyclableTile.setPosition(srcKey.zoom, srcKey.x, srcKey.y);
                recyclableTile.matrix.set(srcKey.matrix);
                this.reusableCount--;
                return recyclableTile;
            }
        }
        TiledMapLayer mapLayer = this.tiledMapLayer;
        TiledMapLayer otherTiledLayer = this.tiledOverlay;
        ArrayList mapTile = (ArrayList) this.listPool.getValue();
        MapTile tile = new MapTile(this, this.paint, this.owner, mapLayer, otherTiledLayer, this.useBitmapCache, mapTile);
        tile.setPosition(srcKey.zoom, srcKey.x, srcKey.y);
        tile.matrix.set(srcKey.matrix);
        // Only a newly created tile gets the debug diagonals here.
        if (this.debugGrid) {
            drawDebugGrid(tile.canvas);
        }
        this.tiles.add(tile);
        return tile;
    }

    public final void placeTile(Matrix imageMatrix, long posX, long posY, int zoom) {
        MapTile tile = findTile(zoom, posX, posY);
        ObjectPool keyPool = this.keyPool;
        boolean covered = true;
        if (tile != null) {
            tile.matrix.set(imageMatrix);
            tile.inUse = true;
            this.drawQueue.add(tile);
            // Keeps the free count in step with the claim, so obtainTile can stop scanning once
            // none remain.
            this.reusableCount--;
        } else if (this.cacheEnabled && this.zoomStep) {
            if (this.zoomedIn) {
                // the parent tile of the previous zoom level can stand in until this one is loaded
                TileCoordinate parentCoord = this.parentCoord;
                // Example: position (5, 7) at zoom 10 looks for the parent (2, 3) at zoom 9.
                if (zoom > 0) {
                    parentCoord.x = posX / 2L;
                    parentCoord.y = posY / 2L;
                    parentCoord.zoom = zoom - 1;
                }
                MapTile src = findTile(parentCoord.zoom, parentCoord.x, parentCoord.y);
                // Only a loaded parent helps; an unloaded or missing one leaves the position
                // uncovered and therefore deferred.
                if (src != null && src.loaded) {
                    // The key is registered in both directions so draw can tell when a parent no
                    // longer has positions waiting on it.
                    TileKey tmpKey = (TileKey) keyPool.obtain();
                    tmpKey.x = posX;
                    tmpKey.y = posY;
                    tmpKey.zoom = zoom;
                    tmpKey.matrix.set(imageMatrix);
                    HashMap sources = this.keyToSources;
                    if (sources.containsKey(tmpKey)) {
                        ((ArrayList) sources.get(tmpKey)).add(src);
                    } else {
                        ArrayList list = new ArrayList();
                        list.add(src);
                        sources.put(tmpKey, list);
                    }
                    HashMap keys = this.sourceToKeys;
                    if (keys.containsKey(src)) {
                        ArrayList list = (ArrayList) keys.get(src);
                        if (list != null) {
                            list.add(tmpKey);
                        }
                    } else {
                        ArrayList list = new ArrayList();
                        list.add(tmpKey);
                        keys.put(src, list);
                    }
                    // Claiming the parent keeps obtainTile from recycling it before draw copies
                    // from it.
                    src.inUse = true;
                } else {
                    covered = false;
                }
            } else {
                // the four tiles of the previous zoom level can stand in until this one is loaded
                TileCoordinate[] qCoords = this.quadrantCoords;
                // Up to four loaded children can cover one position; it counts as covered if at
                // least one is found.
                TileMath.getChildTiles(posX, posY, zoom, qCoords);
                covered = false;
                TileKey qKey = null;
                for (int k = 0; k < 4; k++) {
                    TileCoordinate qCoord = qCoords[k];
                    MapTile src2 = findTile(qCoord.zoom, qCoord.x, qCoord.y);
                    if (src2 != null && src2.loaded) {
                        // One pooled key is shared by all children found for this position, and it
                        // is obtained only on the first hit.
                        if (qKey == null) {
                            qKey = (TileKey) keyPool.obtain();
                            if (qKey != null) {
                                qKey.x = posX;
                                qKey.y = posY;
                                qKey.zoom = zoom;
                                qKey.matrix.set(imageMatrix);
                            }
                        }
                        // The loop index 0 to 3 is stored as the child's quadrant, which draw
                        // turns into column k % 2 and row k / 2.
                        src2.quadrant = k;
                        HashMap quadrants = this.keyToQuadrants;
                        if (quadrants.containsKey(qKey)) {
                            ArrayList list = (ArrayList) quadrants.get(qKey);
                            if (list != null) {
                                list.add(src2);
                            }
                        } else {
                            ArrayList list = new ArrayList();
                            list.add(src2);
                            quadrants.put(qKey, list);
                        }
                        src2.inUse = true;
                        covered = true;
                    }
                }
            }
        } else {
            covered = false;
        }
        // Paused frames never defer, so no tiles are created for new positions while paused.
        if (!covered && !this.paused) {
            TileKey tmpKey2 = (TileKey) keyPool.obtain();
            tmpKey2.x = posX;
            tmpKey2.y = posY;
            tmpKey2.zoom = zoom;
            tmpKey2.matrix.set(imageMatrix);
            this.deferredTiles.add(tmpKey2);
        }
    }

    /**
     * Draws both diagonals of a tile-sized square, an X that marks the tile's bounds.
     */
    public final void drawDebugGrid(Canvas canvas) {
        float size = this.tileSize;
        canvas.drawLine(0.0F, 0.0F, size, size, this.debugPaint);
        float size2 = this.tileSize;
        canvas.drawLine(0.0F, size2, size2, 0.0F, this.debugPaint);
    }

    public final void draw(Context context, Canvas canvas, Paint paint, int zoom) {
        if (this.zoomStep) {
            if (this.zoomedIn) {
                HashMap keys = this.sourceToKeys;
                Matrix matrix = this.scaleMatrix;
                int[] offset = this.quadrantOffset;
                for (Map.Entry entry : (Set<Map.Entry>) this.keyToSources.entrySet()) {
                    TileKey key = (TileKey) entry.getKey();
                    // Only the first recorded parent is drawn, even if the list holds more.
                    MapTile src = (MapTile) ((ArrayList) entry.getValue()).get(0);
                    Bitmap srcBitmap = src.bitmap;
                    MapTile target = obtainTile(key);
                    Canvas targetCanvas = target.canvas;
                    // Example: with size 256, key (5, 7) gives column 1 and row 1, so the pivot is
                    // (256, 256). The 2x scale maps parent pixel 128 to 0 and 256 to 256, so the
                    // parent's lower-right quarter fills the target.
                    int col = offset[0] = (int) (key.x % 2L);
                    int row = offset[1] = (int) (key.y % 2L);
                    int size = this.tileSize;
                    // enlarge the quarter of the parent tile that covers this tile
                    matrix.setScale(2.0F, 2.0F, col * size, row * size);
                    targetCanvas.drawBitmap(srcBitmap, matrix, null);
                    if (this.debugGrid) {
                        drawDebugGrid(targetCanvas);
                    }
                    target.loaded = true;
                    target.matrix.set(key.matrix);
                    target.inUse = true;
                    this.drawQueue.add(target);
                    // The key leaves its parent's waiting list, and the parent stays claimed only
                    // while other keys still wait. After its last key, a later obtainTile in this
                    // loop may recycle it.
                    if (keys.containsKey(src)) {
                        ArrayList list = (ArrayList) keys.get(src);
                        if (list != null && !list.isEmpty()) {
                            list.remove(key);
                        }
                    }
                    ArrayList remaining = (ArrayList) keys.get(src);
                    src.inUse = keys.containsKey(src) && remaining != null && !remaining.isEmpty();
                }
                this.keyToSources.clear();
                this.sourceToKeys.clear();
            } else if (this.zoomedOut) {
                Matrix matrix = this.scaleMatrix;
                for (Map.Entry entry : (Set<Map.Entry>) this.keyToQuadrants.entrySet()) {
                    TileKey key = (TileKey) entry.getKey();
                    ArrayList sources = (ArrayList) entry.getValue();
                    TileMath.getChildTiles(key.x, key.y, key.zoom, this.quadrantCoords);
                    MapTile target = null;
                    for (Object element : sources) {
                        MapTile src = (MapTile) element;
                        int quadrant = src.quadrant;
                        if (target == null) {
                            target = obtainTile(key);
                        }
                        Canvas targetCanvas = target.canvas;
                        Bitmap srcBitmap = src.bitmap;
                        if (srcBitmap != null) {
                            // Example: quadrant 3 with size 256 gives column 1, row 1 and pivot
                            // (256, 256), so the half scale maps child pixels 0..256 to 128..256,
                            // the lower-right quarter. Quadrant 0 pivots at the origin and lands
                            // in the upper-left quarter.
                            int col = quadrant % 2;
                            int row = quadrant / 2;
                            int size = this.tileSize;
                            // shrink the tile into its quarter of the covering tile
                            matrix.setScale(0.5F, 0.5F, col * size, row * size);
                            targetCanvas.drawBitmap(srcBitmap, matrix, null);
                            if (this.debugGrid) {
                                drawDebugGrid(targetCanvas);
                            }
                            target.loaded = true;
                            target.matrix.set(key.matrix);
                            target.inUse = true;
                            this.drawQueue.add(target);
                            // Once copied, the child is released and becomes free for recycling.
                            src.inUse = false;
                        }
                    }
                }
                this.keyToQuadrants.clear();
            }
            this.zoomStep = false;
            this.zoomedOut = false;
            this.zoomedIn = false;
        }
        if (!this.paused) {
            for (Object element : this.deferredTiles) {
                MapTile tile = obtainTile((TileKey) element);
                this.drawQueue.add(tile);
                tile.inUse = true;
            }
            this.drawQueue.size();
            this.deferredTiles.size();
            synchronized (this.drawQueue) {
                // The comparator receives this frame's origin before sorting, and sorting and
                // painting both happen while holding the queue's monitor.
                TileOrderComparator comparator = this.zOrderComparator;
                comparator.originX = this.originX;
                comparator.originY = this.originY;
                Collections.sort(this.drawQueue, comparator);
                for (Object element : this.drawQueue) {
                    ((MapTile) element).draw(context, canvas, paint);
                }
            }
        } else {
            // Paused frames paint in placement order, without sorting or taking the queue's
            // monitor.
            for (Object element : this.drawQueue) {
                ((MapTile) element).draw(context, canvas, paint);
            }
        }
        this.owner.afterDraw();
        // Recording the zoom here rather than in beginFrame means a change is measured against the
        // last zoom actually drawn.
        this.lastZoom = zoom;
    }

    /**
     * Linear search matching tileX, tileY and the zoom of getTileId; it returns the first hit or
     * null. placeTile may call it up to five times per position, so the cost grows with the number
     * of tiles.
     */
    public final MapTile findTile(int z, long x, long y) {
        for (Object element : this.tiles) {
            MapTile it = (MapTile) element;
            if (it.tileX == x && it.tileY == y && it.getTileId().zoom == z) {
                return it;
            }
        }
        return null;
    }

    /**
     * Recycles every tile's bitmap and forgets all tiles while holding the list's monitor, so
     * later obtainTile calls create fresh tiles.
     */
    public final void recycleTiles() {
        synchronized (this.tiles) {
            for (Object element : this.tiles) {
                ((MapTile) element).bitmap.recycle();
            }
            this.tiles.clear();
        }
    }

    /**
     * Locks the renderer itself, a different monitor from the one recycleTiles takes. It adopts
     * the layer's tile size and then discards all tiles, since existing tiles were made for the
     * previous layer.
     */
    public final synchronized void setMapLayer(TiledMapLayer layer) {
        this.tiledMapLayer = layer;
        this.tileSize = layer.tileSize;
        recycleTiles();
    }
}
