package unnamed;

/**
 * Gives the id of the tiled overlay shown on the map, or -1.
 */
public interface OverlayIdProvider {
    long getOverlayId();
}
