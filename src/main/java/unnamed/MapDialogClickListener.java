/*
 * Dialog button handler that acts on the map activity according to switching_field. Mode 0
 * recenters the map, either on the dialog's point or on its bounding box within the dialog's zoom
 * limits. Any other mode builds a tiled layer from the dialog's layer id and makes it the active
 * layer. When there is no activity, or nothing to show, the click does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects the recentering action; any other value selects the layer switch.
     */
    public final int switching_field;
    public final LayerSwitchDialogFragment layerHolder;
    public final MallorcaMapsActivity activity;

    public MapDialogClickListener(LayerSwitchDialogFragment layerHolder, MallorcaMapsActivity activity, int n) {
        this.switching_field = n;
        this.layerHolder = layerHolder;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The index of the pressed button, n, is never consulted; only switching_field decides
        // what happens.
        switch (this.switching_field) {
            case 0: {
                GeoPoint position = this.layerHolder.position;
                if (position != null) {
                    MallorcaMapsActivity mapsActivity = this.activity;
                    if (mapsActivity != null) {
                        mapsActivity.getMapView().setCenter(position.latitude, position.longitude);
                        TiledMapLayer tl = mapsActivity.getMapView().getTiledMapLayer();
                        // Starts at zoom 8 and pulls it into the layer's range: a layer with
                        // minimum 10 gives 10, one with maximum 6 gives 6, and with no tiled layer
                        // the zoom stays 8.
                        int zoom = 8;
                        if (tl != null) {
                            if (tl.getMinZoomLevel() > 8) {
                                zoom = tl.getMinZoomLevel();
                            } else if (tl.getMaxZoomLevel() < 8) {
                                zoom = tl.getMaxZoomLevel();
                            }
                        }
                        // Redraws after both the center and the zoom have changed.
                        mapsActivity.setZoomLevelSafely(zoom);
                        mapsActivity.getMapView().postInvalidate();
                    }
                } else {
                    // A point takes priority; the bounding box with the dialog's min and max zoom
                    // is only used when no point is set.
                    BoundingBox bounds = this.layerHolder.bounds;
                    if (bounds != null && this.activity != null) {
                        this.activity.centerAndClampZoom(bounds, this.layerHolder.minZoom, this.layerHolder.maxZoom);
                    }
                }
                return;
            }
            default: {
                // A layerId of -1 means no layer was chosen, so the click is ignored.
                if (this.layerHolder.layerId != -1L) {
                    Context context = this.layerHolder.requireContext();
                    // Initialization runs on the dialog's context before the settings are read
                    // from it; requireContext throws if the fragment is no longer attached.
                    InitializerFactory.initialize(context);
                    LayerManager mapAppSpecifics = FreemiumMapAppSpecifics5.getSettings(context);
                    LayerKey mapFilterValues = new LayerKey(this.layerHolder.layerId, null);
                    TiledMapLayer mapLayer = mapAppSpecifics.createLayer(context, mapFilterValues, null);
                    // createLayer may return null, in which case the current layer stays as it is.
                    if (mapLayer != null && this.activity != null) {
                        this.activity.setActiveLayer(mapLayer, false);
                    }
                }
                return;
            }
        }
    }
}
