package unnamed;

/**
 * A screen that manages the overlays of its map.
 */
public interface OverlayManagerProvider {
    MapContext getOverlayManager();
}
