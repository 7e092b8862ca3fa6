/*
 * Draws a tiled map that can be panned, pinched, double-tapped and turned with two fingers, and
 * converts between latitude/longitude and screen pixels. Each conversion and each frame rebuilds
 * mapMatrix from the shared state centerX/centerY, zoomLevel, baseScale, overZoomStep, pinchScale
 * and heading, so the setters change that state and call invalidate. initMap has to run first: it
 * creates the TileManager and TileLayerRenderer that onDraw needs, and mapViewInited reaches the
 * callback once the renderer exists and the view has a size. onDraw finds the tiles under the
 * view's corners, hands each with its matrix to the renderer, then draws the map overlays in map
 * coordinates and the view overlays in screen coordinates.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BoundingBox;
import unnamed.GeoPoint;
import unnamed.MapOverlay;
import unnamed.ScreenPoint;
import unnamed.TileLayerRenderer;
import unnamed.TileManager;
import unnamed.TileMapViewApi;

/**
 * Shows the tiles of a layer (and of a tiled overlay above it) in Web Mercator, with the map
 * overlays drawn above. The centre is kept as Mercator x/y in 0..1; zoomLevel is the zoom of the
 * tiles, overZoomStep enlarges the tiles of the layer's last zoom level (feature 16), baseScale
 * enlarges everything.
 */
public class ScreenTileMapView2 extends View implements TileMapViewApi {

    /** The overzoom steps allowed beyond the layer's last zoom level. */
    public static final int MAX_OVERZOOM_STEPS = 3;

    /**
     * Created by initMap; a previous one is released there first.
     */
    public TileManager tileManager;
    /**
     * Places and draws the tiles; null until initMap, and onDraw draws nothing while it is null.
     */
    public TileLayerRenderer renderer;
    /**
     * The base layer; its tile size and zoom range set worldSize, the zoom limits and the tile
     * grid.
     */
    public TiledMapLayer tiledMapLayer;
    public TiledMapLayer tiledOverlay;
    /** False leaves the layers that are also overlays out of the layer chooser's maps. */
    public boolean showOverlays = true;
    public TileMapViewCallback callback;
    /**
     * centerX wraps round into 0..1 when panning and centerY is clamped to 0..1; 0.5/0.5 is the
     * point at 0°N 0°E.
     */
    public double centerX = 0.5;
    public double centerY = 0.5;
    /**
     * The world is tileSize·2^zoomLevel world pixels wide at this zoom.
     */
    public int zoomLevel;
    /**
     * 0..MAX_OVERZOOM_STEPS; each step doubles the drawn size.
     */
    public int overZoomStep;
    public float baseScale = 1.0f;
    /**
     * Degrees; updateMatrix turns the map by -heading.
     */
    public float heading;
    /**
     * Factor of a pinch in progress; it is folded into whole zoom levels and reset to 1 when the
     * pinch ends.
     */
    public float pinchScale = 1.0f;
    /**
     * Angle of the line between two fingers at the last move, NaN when no two-finger rotation is
     * running.
     */
    public float fingerAngle = Float.NaN;
    /**
     * Bits set and cleared by setFeatureEnabled.
     */
    public int flags;
    public boolean offline;
    public boolean tapZoomEnabled = true;
    public boolean showZoomAnimation;
    public boolean showTileLoadingProgress;
    public boolean doDraw = true;
    /** The base scale can be changed (zoom slider, preference map.scale). */
    public boolean showScale = true;
    /**
     * Set once mapViewInited has been sent; initMap clears it so the callback is sent again.
     */
    public boolean ready;
    /**
     * True only while onDraw runs.
     */
    public boolean drawing;
    /**
     * Copy-on-write lists: a draw iterates over a snapshot, so overlays can be added or removed
     * during it.
     */
    public final CopyOnWriteArrayList<MapOverlay> mapOverlays = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<MapOverlay> viewOverlays = new CopyOnWriteArrayList<>();
    /**
     * mapMatrix maps world pixels to the screen and inverse maps back; updateMatrix rebuilds both
     * before each use.
     */
    public final Matrix mapMatrix = new Matrix();
    public final Matrix inverse = new Matrix();
    /**
     * Per-tile scratch matrix: mapMatrix moved to the tile's corner.
     */
    public final Matrix tileMatrix = new Matrix();
    public final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Scratch buffer shared by toScreen, fromScreen and drawMap, so their results must be read
     * before the next call.
     */
    public final float[] pts = new float[8];
    public final GestureDetector gestures;
    public final ScaleGestureDetector scaleGestures;

    public ScreenTileMapView2(Context context) {
        this(context, null);
    }

    public ScreenTileMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance since the last scroll event, opposite to the finger's
                // motion, so panning by them makes the map follow the finger.
                panBy(dx, dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The tapped point stays under the finger while zooming in.
                return tapZoomEnabled && zoomIn(new PointF(e.getX(), e.getY()));
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return callback != null && callback.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null) {
                    callback.onLongPress(e.getX(), e.getY());
                }
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply: events of 1.2 and 1.25 give 1.5, shown at once through
                // scale().
                pinchScale *= detector.getScaleFactor();
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // the pinch ends on the nearest whole zoom level
                int steps = (int) Math.round(Math.log(pinchScale) / Math.log(2));
                // Example: pinchScale 3.2 has log2 ≈ 1.68 and rounds to 2 steps in, 0.6 has ≈
                // -0.74 and gives 1 step out, 1.3 rounds to 0 and the map snaps back; the factor
                // is reset before the zoom calls so they work from the plain scale.
                pinchScale = 1.0f;
                // Each loop stops early once zoomIn or zoomOut reports no change; without a focus
                // point the view zooms about its centre.
                for (; steps > 0 && zoomIn(null); steps--) {
                }
                for (; steps < 0 && zoomOut(); steps++) {
                }
                invalidate();
            }
        });
    }

    /**
     * Sets the cache root (tiles lie under it at tilecache/...), the layer, the callback and the
     * start position; the callback's mapViewInited follows once the view has a size.
     */
    public void initMap(Context ctx, File cacheRoot, TiledMapLayer layer, TileMapViewCallback callback, double lat, double lon, int zoom) {
        // Set first so the layer, zoom and ready notifications below reach the new callback.
        this.callback = callback;
        if (tileManager != null) {
            tileManager.release();
        }
        tileManager = new TileManager(this, cacheRoot);
        // An offline flag set before initMap carries over to the new manager.
        tileManager.offline = offline;
        renderer = new TileLayerRenderer(tileManager, true, false, false);
        // An overlay set before initMap is handed to the new renderer.
        renderer.tiledOverlay = tiledOverlay;
        setTiledMapLayer(layer);
        setCenter(lat, lon);
        setZoomLevel(zoom);
        // Cleared so mapViewInited is sent again for this set-up: at once if the view already has
        // a size, else from onSizeChanged.
        ready = false;
        checkReady();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout gives the view its size, which may complete the set-up.
        checkReady();
    }

    private void checkReady() {
        // Needs both a renderer (initMap has run) and a non-zero size; whichever comes last sends
        // the one mapViewInited.
        if (!ready && renderer != null && getWidth() > 0 && getHeight() > 0) {
            ready = true;
            if (callback != null) {
                callback.mapViewInited(this);
            }
        }
    }

    // ---- layers

    @Override
    public TiledMapLayer getTiledMapLayer() {
        return tiledMapLayer;
    }

    @Override
    public void setTiledMapLayer(TiledMapLayer layer) {
        TiledMapLayer old = tiledMapLayer;
        tiledMapLayer = layer;
        // A null layer leaves the renderer and the zoom as they were; onDraw then draws nothing.
        if (layer == null) {
            invalidate();
            return;
        }
        if (renderer != null) {
            renderer.setMapLayer(layer);
        }
        // Clamps the current zoom into the new layer's range; this also clears overzoom.
        setZoomLevel(zoomLevel);
        // The callback hears of a new projection only when a previous layer had a different EPSG
        // code and the new one has a projection.
        if (old != null && old.getEpsg() != layer.getEpsg() && callback != null && layer.getProjection() != null) {
            callback.mapProjectionChanged(layer.getProjection());
        }
        invalidate();
    }

    @Override
    public TiledMapLayer getTiledOverlay() {
        return tiledOverlay;
    }

    /**
     * Each tile loads the overlay it was made with, so all tiles are made again.
     */
    @Override
    public void setTiledOverlay(TiledMapLayer layer) {
        tiledOverlay = layer;
        if (renderer != null) {
            renderer.tiledOverlay = layer;
        }
        refresh();
    }

    /**
     * Drops the tiles in memory; they are loaded again (from the tile cache) as they show.
     */
    @Override
    public void clearCache() {
        if (renderer != null) {
            renderer.recycleTiles();
        }
    }

    @Override
    public void refresh() {
        clearCache();
        invalidate();
    }

    /**
     * The map is always seen from straight above.
     */
    public boolean isTiltViewEnabled() {
        return false;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
        if (tileManager != null) {
            tileManager.offline = offline;
        }
    }

    public void setTapZoomEnabled(boolean enabled) {
        tapZoomEnabled = enabled;
    }

    public void setShowZoomAnimation(boolean show) {
        showZoomAnimation = show;
    }

    public void setShowTileLoadingProgress(boolean show) {
        showTileLoadingProgress = show;
    }

    /**
     * Feature bits: 8 pinch rotation, 16 overzoom, 32 overlays drawn while zooming.
     */
    public void setFeatureEnabled(int feature, boolean enabled) {
        // Example: flags 8 with 16 enabled give 24; disabling 8 then leaves 16.
        flags = enabled ? flags | feature : flags & ~feature;
        // Turning overzoom off drops any overzoom steps at once, so the drawn scale matches the
        // tile zoom again.
        if (feature == 16 && !enabled) {
            clearOverZoom();
        }
    }

    public boolean isFeatureEnabled(int feature) {
        return (flags & feature) != 0;
    }

    // ---- zoom

    @Override
    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Sets the tile zoom, kept within the layer's zoom range; overzoom is cleared.
     */
    public void setZoomLevel(int zoom) {
        TiledMapLayer layer = tiledMapLayer;
        if (layer != null) {
            // Example: a layer of zooms 3..18 turns 20 into 18 and 1 into 3; without a layer only
            // a negative zoom is changed, raised to 0.
            zoom = Math.max(layer.getMinZoom(), Math.min(layer.getMaxZoom(), zoom));
        }
        int oldZoom = zoomLevel;
        zoomLevel = Math.max(0, zoom);
        clearOverZoom();
        // The callback hears only a real change of level; invalidate runs either way.
        if (oldZoom != zoomLevel && callback != null) {
            callback.zoomLevelChanged(zoomLevel);
        }
        invalidate();
    }

    /**
     * One level in; at the layer's last level one overzoom step, if feature 16 is on. With a focus
     * point, the place under it stays there.
     *
     * @return whether the zoom changed.
     */
    public boolean zoomIn(PointF focus) {
        TiledMapLayer layer = tiledMapLayer;
        if (layer == null) {
            return false;
        }
        // The geographic point under the focus is taken before the zoom changes, while fromScreen
        // still uses the old scale.
        GeoPoint at = focus != null ? fromScreen(focus.x, focus.y, null) : null;
        // Tile levels are used up before any overzoom step.
        if (zoomLevel < layer.getMaxZoom()) {
            setZoomLevel(zoomLevel + 1);
        } else if (isFeatureEnabled(16) && overZoomStep < MAX_OVERZOOM_STEPS) {
            setOverZoomStep(overZoomStep + 1);
        } else {
            return false;
        }
        if (at != null) {
            // Pans so that the point taken before the zoom lies under the focus again.
            keepAt(at, focus.x, focus.y);
        }
        return true;
    }

    public boolean zoomOut() {
        TiledMapLayer layer = tiledMapLayer;
        if (layer == null) {
            return false;
        }
        // The reverse order of zoomIn: overzoom steps go before tile levels, and the zoom is about
        // the view's centre.
        if (overZoomStep > 0) {
            setOverZoomStep(overZoomStep - 1);
        } else if (zoomLevel > layer.getMinZoom()) {
            setZoomLevel(zoomLevel - 1);
        } else {
            return false;
        }
        return true;
    }

    public int getOverZoomStep() {
        return overZoomStep;
    }

    private void setOverZoomStep(int step) {
        // Callback and redraw only on a real change.
        if (step != overZoomStep) {
            overZoomStep = step;
            if (callback != null) {
                callback.overZoomFactorChanged(getOverZoomFactor());
            }
            invalidate();
        }
    }

    public void clearOverZoom() {
        setOverZoomStep(0);
    }

    @Override
    public float getOverZoomFactor() {
        // Steps 0..3 give factors 1, 2, 4 and 8.
        return (float) (1 << overZoomStep);
    }

    @Override
    public float getBaseScale() {
        return baseScale;
    }

    @Override
    public void setBaseScale(float factor) {
        if (factor != baseScale) {
            baseScale = factor;
            if (callback != null) {
                callback.baseScaleChanged(factor);
            }
            invalidate();
        }
    }

    @Override
    public boolean isZoomValid(int zoom) {
        TiledMapLayer layer = tiledMapLayer;
        // False for every zoom while no layer is set.
        return layer != null && zoom >= layer.getMinZoom() && zoom <= layer.getMaxZoom();
    }

    /**
     * The lowest zoom at which the world covers the whole view.
     */
    @Override
    public int getUniqueTileZoomLevel() {
        // Example: 256-pixel tiles, baseScale 1, a 1080×1920 view: 256·4 = 1024 < 1920 but 256·8 =
        // 2048 ≥ 1920, so 3; the loop stops at 30 whatever the size.
        int size = Math.max(getWidth(), getHeight());
        int zoom = 0;
        while (zoom < 30 && tileSize() * (double) (1L << zoom) * baseScale < size) {
            zoom++;
        }
        return zoom;
    }

    @Override
    public int getZoomLevelAdjustedToESPGS3857() {
        TiledMapLayer layer = tiledMapLayer;
        return layer != null ? zoomLevel + layer.zoomOffsetFor(zoomLevel) : zoomLevel;
    }

    /**
     * Metres per screen pixel at the centre.
     */
    @Override
    public double getMetersPerPixel() {
        // 40075016.686 m is the equator's length; a parallel is shorter by cos(latitude) and is
        // spread over the world's width in world pixels times the drawn scale. Example: equator,
        // zoom 0, 256-pixel tiles, scale 1: about 156543 m per pixel.
        return 40075016.686 * Math.cos(Math.toRadians(latitudeOf(centerY))) / (worldSize() * scale());
    }

    /**
     * The largest zoom at which the box fits the view.
     */
    public int getZoomLevelForBounds(BoundingBox bounds) {
        // Both spans as fractions of the world: longitude span over 360, and the difference of the
        // Mercator y values, already in 0..1.
        double dx = Math.abs(bounds.east - bounds.west) / 360.0;
        double dy = Math.abs(mercatorY(bounds.south) - mercatorY(bounds.north));
        return fitZoom(dx, dy);
    }

    /**
     * The largest zoom at which an area of the given width and height in metres, at the centre,
     * fits the view.
     */
    public int getZoomLevelForExtent(float widthMeters, float heightMeters) {
        // Metres become fractions of the world through the world's width along the centre's
        // parallel.
        double metersPerWorld = 40075016.686 * Math.cos(Math.toRadians(latitudeOf(centerY)));
        return fitZoom(widthMeters / metersPerWorld, heightMeters / metersPerWorld);
    }

    private int fitZoom(double dx, double dy) {
        TiledMapLayer layer = tiledMapLayer;
        int max = layer != null ? layer.getMaxZoom() : 20;
        int zoom = 0;
        // 2L << zoom is 2^(zoom+1), so the loop goes on while the next level still fits and stops
        // at the largest fitting zoom, at most max (20 without a layer). Example: dx 0.01,
        // 256-pixel tiles, scale 1, width 1080: at zoom 8 the test gives 0.01·256·512 ≈ 1311 >
        // 1080, so 8 is returned.
        while (zoom < max && (dx * tileSize() * (2L << zoom) * baseScale <= getWidth() && dy * tileSize() * (2L << zoom) * baseScale <= getHeight())) {
            zoom++;
        }
        return zoom;
    }

    /**
     * Fills the box with the area the view shows.
     */
    @Override
    public BoundingBox fillPoint(BoundingBox box) {
        GeoPoint p = new GeoPoint();
        box.set(-90.0, -180.0, 90.0, 180.0);
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < 4; i++) {
            // i = 0..3 gives the corners (0,0), (w,0), (0,h) and (w,h), taken through fromScreen
            // so a turned map gives the box around its turned view.
            fromScreen(i % 2 == 0 ? 0 : w, i < 2 ? 0 : h, p);
            box.extend(p.latitude, p.longitude);
        }
        return box;
    }

    /**
     * The number of tiles of the current zoom that cover the box.
     */
    @Override
    public int countTiles(BoundingBox box) {
        // Example: zoom 2 (4 tiles a side), west -10 and east 10: x0 = floor(170/360·4) = 1 and x1
        // = floor(190/360·4) = 2, two columns.
        long count = 1L << zoomLevel;
        long x0 = (long) Math.floor((box.west + 180.0) / 360.0 * count);
        long x1 = (long) Math.floor((box.east + 180.0) / 360.0 * count);
        // mercatorY falls as latitude rises, so the north edge gives the top row y0 and the south
        // edge the bottom row y1.
        long y0 = (long) Math.floor(mercatorY(box.north) * count);
        long y1 = (long) Math.floor(mercatorY(box.south) * count);
        x0 = Math.max(0, x0);
        y0 = Math.max(0, y0);
        x1 = Math.min(count - 1, x1);
        y1 = Math.min(count - 1, y1);
        return (int) Math.max(0, (x1 - x0 + 1) * (y1 - y0 + 1));
    }

    private static double mercatorY(double latitude) {
        // Latitudes are clamped to ±85.05112878°, where Web Mercator y reaches 0 and 1; at the
        // pole the value would be infinite. Example: 0° gives 0.5.
        double rad = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2;
    }

    private static double latitudeOf(double mercatorY) {
        // Inverse of mercatorY: 0.5 gives 0° and 0 gives about 85.05°N.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    // ---- centre and rotation

    @Override
    public void setCenter(double latitude, double longitude) {
        // Example: latitude 0 and longitude 90 give centerX 0.75 and centerY 0.5; the longitude is
        // not wrapped here.
        centerX = (longitude + 180.0) / 360.0;
        centerY = mercatorY(latitude);
        invalidate();
    }

    @Override
    public void setMapCenter(GeoPoint center) {
        setCenter(center.latitude, center.longitude);
    }

    public void setMapCenter(Location location) {
        setCenter(location.getLatitude(), location.getLongitude());
    }

    public static GeoPoint getMapCenter(ScreenTileMapView2 view) {
        // A new GeoPoint on each call.
        return view.fillCenter(null);
    }

    /** Zooms out to max when the map is deeper; the layer's own limits stay in force. */
    public void setMaxZoomLevel(int max) {
        // Only lowers the zoom; a larger max changes nothing and is not kept.
        if (getZoomLevel() > max) setZoomLevel(max);
    }

    @Override
    public GeoPoint fillCenter(GeoPoint reuse) {
        GeoPoint p = reuse != null ? reuse : new GeoPoint();
        // Reverse of setCenter: centerX 0.75 gives longitude 90.
        p.latitude = latitudeOf(centerY);
        p.longitude = centerX * 360.0 - 180.0;
        return p;
    }

    @Override
    public float getHeading() {
        return heading;
    }

    @Override
    public float getMapRotation() {
        return -heading;
    }

    /**
     * Turns the map so that the heading points up.
     */
    public void setMapRotation(float heading, boolean animate, boolean notify) {
        // Only a changed heading redraws, and notifies the callback when notify is set.
        if (heading != this.heading) {
            this.heading = heading;
            if (notify && callback != null) {
                callback.headingChanged(heading);
            }
            invalidate();
        }
    }

    /**
     * Moves the map by a distance in screen pixels.
     */
    public void panBy(float dx, float dy) {
        // The screen vector is mapped back through the inverse matrix, which undoes rotation and
        // scale, so a drag moves along the turned map. Example: scale 2, no rotation, world 1024
        // pixels: dx 100 becomes 50 world pixels and centerX grows by 50/1024 ≈ 0.049.
        updateMatrix();
        float[] v = {dx, dy};
        inverse.mapVectors(v);
        double world = worldSize();
        centerX += v[0] / world;
        // y stops at the map's top and bottom while x wraps round the world: 1.02 becomes 0.02 and
        // -0.1 becomes 0.9.
        centerY = Math.max(0, Math.min(1, centerY + v[1] / world));
        centerX -= Math.floor(centerX);
        invalidate();
    }

    private void keepAt(GeoPoint at, float x, float y) {
        // Where the point lies after the zoom; panning by its offset from (x, y) brings it back
        // there.
        ScreenPoint now = toScreen(at.latitude, at.longitude, null, true);
        panBy(now.x - x, now.y - y);
    }

    // ---- projection between screen and map

    private int tileSize() {
        // 256 pixels when no layer is set.
        return tiledMapLayer != null ? tiledMapLayer.tileSize : 256;
    }

    private double worldSize() {
        // The double keeps the product from overflowing an int at high zooms.
        return tileSize() * (double) (1L << zoomLevel);
    }

    private float scale() {
        // Example: baseScale 1.5, overzoom step 1 and a pinch of 1.2 give 1.5·2·1.2 = 3.6.
        return baseScale * getOverZoomFactor() * pinchScale;
    }

    /**
     * mapMatrix maps world pixels of the tile zoom to the screen.
     */
    private void updateMatrix() {
        // The order matters: move the centre to the origin, scale, rotate about it, then move it
        // to the view's middle; any other order would scale or rotate about a different point.
        double world = worldSize();
        mapMatrix.setTranslate((float) (-centerX * world), (float) (-centerY * world));
        float s = scale();
        mapMatrix.postScale(s, s);
        mapMatrix.postRotate(-heading);
        mapMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // If the matrix cannot be inverted, for instance at scale 0, inverse keeps its previous
        // value.
        mapMatrix.invert(inverse);
    }

    @Override
    public ScreenPoint toScreen(double latitude, double longitude, ScreenPoint reuse, boolean disableValidityCheck) {
        ScreenPoint p = reuse != null ? reuse : new ScreenPoint();
        updateMatrix();
        double world = worldSize();
        // World pixels of the point at the tile zoom, then through mapMatrix to the screen; points
        // off the view get coordinates outside 0..width and 0..height.
        pts[0] = (float) ((longitude + 180.0) / 360.0 * world);
        pts[1] = (float) (mercatorY(latitude) * world);
        mapMatrix.mapPoints(pts, 0, pts, 0, 1);
        p.x = pts[0];
        p.y = pts[1];
        return p;
    }

    /**
     * Puts both ends of a line on the screen; meridians and parallels are straight in Web
     * Mercator.
     */
    public void projectLine(double lat1, double lon1, double lat2, double lon2, ScreenPoint start, ScreenPoint end, boolean disableValidityCheck) {
        toScreen(lat1, lon1, start, disableValidityCheck);
        toScreen(lat2, lon2, end, disableValidityCheck);
    }

    @Override
    public ScreenPoint mapToScreen(GeoPoint point, ScreenPoint reuse) {
        return toScreen(point.latitude, point.longitude, reuse, false);
    }

    @Override
    public ScreenPoint locationToPoint(Location location, ScreenPoint reuse) {
        return toScreen(location.getLatitude(), location.getLongitude(), reuse, false);
    }

    @Override
    public GeoPoint fromScreen(float x, float y, GeoPoint reuse) {
        GeoPoint p = reuse != null ? reuse : new GeoPoint();
        updateMatrix();
        pts[0] = x;
        pts[1] = y;
        inverse.mapPoints(pts, 0, pts, 0, 1);
        double world = worldSize();
        // Longitude is not wrapped, so a point beyond the world's edge gives a value outside
        // -180..180.
        p.longitude = pts[0] / world * 360.0 - 180.0;
        p.latitude = latitudeOf(pts[1] / world);
        return p;
    }

    @Override
    public void getBounds(Rect screenBounds) {
        screenBounds.set(0, 0, getWidth(), getHeight());
    }

    /**
     * Whether the box overlaps the view; the corners of the box on the screen are left in the two
     * points.
     */
    @Override
    public boolean intersects(double minLat, double maxLat, double minLon, double maxLon, ScreenPoint topLeftPrealloc, ScreenPoint bottomRightPrealloc, boolean rotated) {
        // Top-left is the north-west corner and bottom-right the south-east one, because screen y
        // grows southwards.
        ScreenPoint tl = toScreen(maxLat, minLon, topLeftPrealloc, true);
        ScreenPoint br = toScreen(minLat, maxLon, bottomRightPrealloc, true);
        // On a turned map all four corners are projected and their screen bounds tested; unturned,
        // two corners are enough.
        if (rotated && heading != 0) {
            ScreenPoint tr = toScreen(maxLat, maxLon, null, true);
            ScreenPoint bl = toScreen(minLat, minLon, null, true);
            float l = Math.min(Math.min(tl.x, br.x), Math.min(tr.x, bl.x));
            float r = Math.max(Math.max(tl.x, br.x), Math.max(tr.x, bl.x));
            float t = Math.min(Math.min(tl.y, br.y), Math.min(tr.y, bl.y));
            float b = Math.max(Math.max(tl.y, br.y), Math.max(tr.y, bl.y));
            return r >= 0 && l <= getWidth() && b >= 0 && t <= getHeight();
        }
        // Touching edges count as overlap.
        return br.x >= 0 && tl.x <= getWidth() && br.y >= 0 && tl.y <= getHeight();
    }

    // ---- overlays

    @Override
    public List getMapOverlays() {
        return mapOverlays;
    }

    @Override
    public List getViewOverlays() {
        return viewOverlays;
    }

    /**
     * Adds the overlay right above holder, or without one by its priority.
     */
    @Override
    public void addOverlay(MapOverlay holder, MapOverlay overlay) {
        // indexOf of an absent holder is -1, so the index becomes 0 and the priority search runs
        // as if no holder were given.
        int index = holder != null ? mapOverlays.indexOf(holder) + 1 : 0;
        if (index == 0) {
            // Skips overlays of equal or lower priority, so equal priorities keep the order they
            // were added in. Example: priorities 1, 2, 2, 5 and a new 2 give index 3.
            while (index < mapOverlays.size() && mapOverlays.get(index).priority <= overlay.priority) {
                index++;
            }
        }
        mapOverlays.add(index, overlay);
    }

    /**
     * Adds an overlay drawn in screen coordinates above the map overlays.
     */
    @Override
    public void attachComponent(MapOverlay holder) {
        // Each view overlay is listed once; a repeat keeps its first place.
        if (!viewOverlays.contains(holder)) {
            viewOverlays.add(holder);
        }
    }

    @Override
    public boolean containsOverlay(MapOverlay overlay) {
        return mapOverlays.contains(overlay) || viewOverlays.contains(overlay);
    }

    @Override
    public void removeOverlay(MapOverlay overlay) {
        // Removed from both lists, whichever it was added to.
        mapOverlays.remove(overlay);
        viewOverlays.remove(overlay);
    }

    // ---- drawing

    @Override
    public void setDoDraw(boolean enabled) {
        doDraw = enabled;
        invalidate();
    }

    @Override
    public boolean isDrawing() {
        return drawing;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Zoom changes are not animated.
     */
    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public int getPendingRequestsCount() {
        return tileManager != null ? tileManager.getPendingCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before initMap, without a layer, or while drawing is switched off.
        if (!doDraw || renderer == null || tiledMapLayer == null) {
            return;
        }
        // The finally clears the flag even if an overlay throws.
        drawing = true;
        try {
            drawMap(canvas, mapOverlays, viewOverlays);
        } finally {
            drawing = false;
        }
    }

    /**
     * Draws the map as shown into the bitmap, whose top left lies at (left, top) of the view, with
     * the given overlays.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, int left, int top, List overlays) {
        Canvas canvas = new Canvas(bitmap);
        // Moves the canvas so the bitmap's top-left shows the view point (left, top); view
        // overlays are left out.
        canvas.translate(-left, -top);
        drawMap(canvas, overlays, new ArrayList());
    }

    private void drawMap(Canvas canvas, List overlays, List screenOverlays) {
        updateMatrix();
        int z = zoomLevel;
        int size = tileSize();
        long count = 1L << z;
        // the tiles under the four corners of the view
        int w = getWidth();
        int h = getHeight();
        float[] c = pts;
        // The four view corners mapped back to world pixels; on a turned map the covered area is
        // the rectangle around them.
        c[0] = 0; c[1] = 0; c[2] = w; c[3] = 0; c[4] = 0; c[5] = h; c[6] = w; c[7] = h;
        inverse.mapPoints(c);
        float minX = Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
        float maxX = Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6]));
        float minY = Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
        float maxY = Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7]));
        // Tile indices clamped to the world. Example: zoom 2, 256-pixel tiles, world x from -100
        // to 700 gives columns 0..2.
        long x0 = Math.max(0, (long) Math.floor(minX / size));
        long x1 = Math.min(count - 1, (long) Math.floor(maxX / size));
        long y0 = Math.max(0, (long) Math.floor(minY / size));
        long y1 = Math.min(count - 1, (long) Math.floor(maxY / size));
        // The tile under the centre, passed to the renderer with the zoom.
        long cx = (long) (centerX * count);
        long cy = (long) (centerY * count);
        renderer.beginFrame(cx, cy, z, false);
        for (long y = y0; y <= y1; y++) {
            for (long x = x0; x <= x1; x++) {
                // mapMatrix with its origin moved to the tile's top-left world pixel, so tile (x,
                // y) lands at x·size, y·size.
                tileMatrix.set(mapMatrix);
                tileMatrix.preTranslate(x * size, y * size);
                renderer.placeTile(tileMatrix, x, y, z);
            }
        }
        // All tiles are placed first and drawn in one go, before the overlays, so the overlays lie
        // above them.
        renderer.draw(getContext(), canvas, tilePaint, z);
        // overlays may be left out while a pinch zooms (feature 32 off)
        if (pinchScale == 1.0f || isFeatureEnabled(32)) {
            for (Object o : overlays) {
                if (((MapOverlay) o).visible) {
                    ((MapOverlay) o).draw(canvas, this, tiledMapLayer.getProjection(), mapMatrix);
                }
            }
        }
        // View overlays are drawn during a pinch too, with no matrix, since they work in screen
        // pixels.
        for (Object o : screenOverlays) {
            if (((MapOverlay) o).visible) {
                ((MapOverlay) o).draw(canvas, this, tiledMapLayer.getProjection(), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TileMapViewCallback cb = callback;
        // The callback can take a touch before any gesture sees it.
        if (cb != null && cb.preOnTouchEvent(event)) {
            return true;
        }
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // the fingers do not also pan or tap.
        scaleGestures.onTouchEvent(event);
        rotateByFingers(event);
        if (!scaleGestures.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        if (cb != null) {
            cb.postOnTouchEvent(event);
        }
        // Every touch counts as handled so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * With feature 8, turning two fingers turns the map with them.
     */
    private void rotateByFingers(MotionEvent event) {
        // Anything but a two-finger move with feature 8 on resets the reference angle, so the next
        // rotation starts from the fingers' own angle instead of jumping.
        if (event.getPointerCount() != 2 || !isFeatureEnabled(8) || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            fingerAngle = Float.NaN;
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(fingerAngle)) {
            // The map turns against the change of the finger angle; the double modulo brings
            // negatives into 0..360. Example: heading 10 and a finger turn of +30: (10 - 30) % 360
            // = -20, +360 gives 340.
            setMapRotation(((heading - (angle - fingerAngle)) % 360 + 360) % 360, false, true);
        }
        fingerAngle = angle;
    }

    /**
     * Stops loading tiles and frees the tiles in memory.
     */
    @Override
    public void release() {
        if (tileManager != null) {
            tileManager.release();
        }
        clearCache();
    }
}
