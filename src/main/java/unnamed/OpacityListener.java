/*
 * Sets the tiled overlay's opacity from a slider value and redraws the map. Nothing happens when
 * the map has no tiled overlay or the mapper is not a LinearValueMapper.
 */
package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

/**
 * The overlay-opacity slider of the map screen (kind 1): sets the opacity of the tiled overlay.
 */
public final class OpacityListener implements ValueMapper.Listener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public OpacityListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onValueChanged(ValueMapper mapper, boolean fromUser) {
        ScreenTileMapView2 mapView = activity.getMapView();
        TiledMapLayer overlay = mapView.getTiledOverlay();
        if (overlay != null && mapper instanceof LinearValueMapper) {
            overlay.opacity = ((LinearValueMapper) mapper).opacity;
            // postInvalidate queues a redraw, so the new opacity shows on the next frame even when
            // this is called off the UI thread.
            mapView.postInvalidate();
        }
    }
}
