/*
 * Map view contract covering conversion between latitude/longitude and screen points, overlay
 * bookkeeping, access to the base and overlay tile layers, zoom, scale, rotation and heading
 * queries, and redraw control. Many methods take a reuse or preallocated argument so a caller can
 * pass an object to fill instead of allocating one per call. The two static helpers wrap that fill
 * pattern for one-off callers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;

import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

import java.util.List;

public interface MapView {
    void addOverlay(MapOverlay holder, MapOverlay overlay);

    BoundingBox fillPoint(BoundingBox point);

    void attachComponent(MapOverlay holder);

    void clearCache();

    boolean containsOverlay(MapOverlay overlay);

    ScreenPoint toScreen(double latitude, double longitude, ScreenPoint reuse, boolean disableValidityCheck);

    int countTiles(BoundingBox tpc);

    void drawBitmap(Bitmap tileUnchanged, int left, int top, List overlays);

    GeoPoint fillCenter(GeoPoint reuse);

    float getBaseScale();

    float getHeading();

    void getBounds(Rect screenBounds);

    void setCenter(double latitude, double longitude);

    List getMapOverlays();

    TiledMapLayer getTiledMapLayer();

    TiledMapLayer getTiledOverlay();

    int getUniqueTileZoomLevel();

    List getViewOverlays();

    int getZoomLevel();

    int getZoomLevelAdjustedToESPGS3857();

    float getMapRotation();

    double getMetersPerPixel();

    float getOverZoomFactor();

    int getPendingRequestsCount();

    boolean intersects(double minLat, double maxLat, double minLon, double maxLon, ScreenPoint topLeftPrealloc, ScreenPoint bottomRightPrealloc, boolean rotated);

    void invalidate();

    boolean isAnimating();

    boolean isDrawing();

    boolean isReady();

    boolean isZoomValid(int zoom);

    ScreenPoint locationToPoint(Location location, ScreenPoint reuse);

    ScreenPoint mapToScreen(GeoPoint point, ScreenPoint reuse);

    GeoPoint fromScreen(float mxP, float myP, GeoPoint reuse);

    void refresh();

    void release();

    void removeOverlay(MapOverlay overlay);

    void setBaseScale(float factor);

    void setDoDraw(boolean enabled);

    void setMapCenter(GeoPoint center);

    void setTiledMapLayer(TiledMapLayer layer);

    void setTiledOverlay(TiledMapLayer layer);

    /**
     * Allocates a fresh GeoPoint on each call and returns whatever fillCenter returns for it.
     */
    static GeoPoint copyCenter(MapView mapView) {
        return mapView.fillCenter(new GeoPoint());
    }

    /**
     * Takes the concrete ScreenTileMapView2 rather than MapView. It returns the box it allocated
     * and ignores fillPoint's return value, so it depends on fillPoint writing into its argument.
     */
    static BoundingBox createPoint(ScreenTileMapView2 mapView) {
        BoundingBox center = new BoundingBox();
        mapView.fillPoint(center);
        return center;
    }
}
