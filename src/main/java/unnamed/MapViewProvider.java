package unnamed;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * A screen that shows a map view.
 */
public interface MapViewProvider {
    ScreenTileMapView2 getTileMapView();
}
