package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Runs once the map view is laid out; kind 12 fits the map to the bounds (menu "zoom to layer
 * bounds").
 */
public final class MapRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final BoundingBox bounds;
    public final int kind;

    public MapRunnable(MallorcaMapsActivity activity, BoundingBox bounds, int kind) {
        this.activity = activity;
        this.bounds = bounds;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (bounds != null) {
            activity.getMapView().setZoomLevel(activity.getMapView().getZoomLevelForBounds(bounds));
            activity.getMapView().setMapCenter(BoundingBox.center(bounds));
            activity.getMapView().postInvalidate();
        }
    }
}
