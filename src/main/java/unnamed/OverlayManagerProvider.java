package unnamed;

/**
 * A screen whose map has overlays kept by a MapContext.
 */
public interface OverlayManagerProvider {
    MapContext getOverlayManager();
}
