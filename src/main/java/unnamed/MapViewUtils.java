package unnamed;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * What a map view shows, as new objects.
 */
public final class MapViewUtils {
    private MapViewUtils() {
    }

    public static GeoPoint getCenter(ScreenTileMapView2 mapView) {
        return mapView.fillCenter(null);
    }

    /**
     * @return the area the view shows (for a turned map, the box around it).
     */
    public static BoundingBox getBounds(ScreenTileMapView2 mapView) {
        return mapView.fillPoint(new BoundingBox());
    }
}
