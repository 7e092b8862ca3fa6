package unnamed;

/**
 * The screen that owns a map and its overlays (the map screen for LayerManagerImpl and MapController).
 */
public interface MapHost {
    MapContext getMapContext();
}
