package unnamed;

/**
 * Hears a tap on a map item whose details can be loaded; false when the tap was taken by the ads helper.
 */
public interface GeoFenceTapListener {
    boolean onTrackTapped(DetailsRequest item);
}
