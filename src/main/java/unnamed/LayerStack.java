package unnamed;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * The overlays of a map view in drawing order, with levels below and above the others.
 */
public final class LayerStack {
    public final ScreenTileMapView2 mapView;

    public LayerStack(ScreenTileMapView2 mapView) {
        this.mapView = mapView;
    }

    public void addOverlay(MapOverlay overlay, OverlayLevel level) {
        if (level == OverlayLevel.TOP) {
            addTopOverlay(overlay);
            return;
        }
        mapView.removeOverlay(overlay);
        mapView.mapOverlays.add(0, overlay);
        mapView.invalidate();
    }

    public void addTopOverlay(MapOverlay overlay) {
        mapView.removeOverlay(overlay);
        mapView.mapOverlays.add(overlay);
        mapView.invalidate();
    }
}
