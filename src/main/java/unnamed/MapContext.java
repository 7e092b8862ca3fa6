package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Keeps the overlays of one map view by id: getOverlay makes an overlay on first use and shows it
 * on the map.
 */
public class MapContext {
    public final Context context;
    public final ScreenTileMapView2 mapView;
    public final SparseArray<MapOverlay> overlays = new SparseArray<>();

    public MapContext(Context context, ScreenTileMapView2 mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * @return the overlay of the id, made and shown if it was not there, or null for an unknown
     * id.
     */
    public MapOverlay getOverlay(int id) {
        MapOverlay overlay = overlays.get(id);
        if (overlay == null) {
            overlay = OverlayRegistry.create(id, context);
            if (overlay == null) {
                return null;
            }
            overlays.put(id, overlay);
        }
        if (!mapView.containsOverlay(overlay)) {
            mapView.addOverlay(null, overlay);
            mapView.invalidate();
        }
        return overlay;
    }

    public boolean hasOverlay(int id) {
        return overlays.get(id) != null;
    }

    public boolean isOverlayEnabled(int id) {
        MapOverlay overlay = overlays.get(id);
        return overlay != null && mapView.containsOverlay(overlay);
    }

    /**
     * Takes the overlay off the map; getOverlay shows the same overlay again.
     */
    public void hideOverlay(int id) {
        MapOverlay overlay = overlays.get(id);
        if (overlay != null) {
            mapView.removeOverlay(overlay);
            mapView.invalidate();
        }
    }

    public void removeOverlay(int id) {
        hideOverlay(id);
        overlays.remove(id);
    }
}
