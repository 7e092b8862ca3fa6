package unnamed;

import com.miberen.mapapp.TiledMapLayer;

/** The map whose layers the layer chooser (LayerToggleDialog) sets: the map screen or a small map. */
public interface LayerToggleHost extends MapViewProvider {
    long getLayerId();

    void setActiveLayer(TiledMapLayer layer, boolean autoSwitch);

    void setOverlayLayer(TiledMapLayer overlay);
}
