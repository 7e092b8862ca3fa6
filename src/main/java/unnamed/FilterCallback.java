/*
 * Turns a Context into a new map view. Each invoke builds a ScreenTileMapView2 and initializes it
 * with the stored layer, callback, centre and zoom, plus the cache root found from the application
 * context. The values are fixed at construction, so every view it makes starts at the same place.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.StorageHelper;
import com.miberen.mapapp.TileMapViewCallback;
import com.miberen.mapapp.TiledMapLayer;

import kotlin.jvm.functions.Function1;

/** Factory of the map view: the layer at the position, with the callback told of its events. */
public final class FilterCallback implements Function1<Context, View> {
    private final TiledMapLayer layer;
    private final TileMapViewCallback callback;
    private final double lat;
    private final double lon;
    private final int zoom;

    public FilterCallback(TiledMapLayer layer, TileMapViewCallback callback, double lat, double lon, int zoom) {
        this.layer = layer;
        this.callback = callback;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    /**
     * Each call creates a separate view; nothing is cached between calls.
     */
    @Override
    public View invoke(Context context) {
        ScreenTileMapView2 mapView = new ScreenTileMapView2(context);
        mapView.initMap(context, StorageHelper.getCacheRoot(context.getApplicationContext()), layer, callback, lat, lon, zoom);
        return mapView;
    }
}
