/*
 * Routes the map screen's zoom button events to the activity. A click zooms the map view one level
 * and refreshes the zoom controls with the new level, but only when the view reports a change.
 * Either long click shows the zoom slider.
 */
package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.ui.SMZoomControls;

/**
 * The zoom buttons of the map screen (kind 28): a click zooms by one level, a long click opens
 * the zoom slider.
 */
public final class ZoomClickListener implements SMZoomControls.ZoomClickListener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public ZoomClickListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onZoomInClick() {
        ScreenTileMapView2 mapView = activity.getMapView();
        // When zoomIn returns false, the controls keep their current state.
        if (mapView.zoomIn(null)) {
            activity.updateZoomControls(mapView.getZoomLevel());
        }
    }

    @Override
    public void onZoomInLongClick() {
        activity.showZoomSlider();
    }

    @Override
    public void onZoomOutClick() {
        ScreenTileMapView2 mapView = activity.getMapView();
        if (mapView.zoomOut()) {
            activity.updateZoomControls(mapView.getZoomLevel());
        }
    }

    @Override
    public boolean onZoomOutLongClick() {
        // The slider's return value is handed back as the long-click result.
        return activity.showZoomSlider();
    }
}
