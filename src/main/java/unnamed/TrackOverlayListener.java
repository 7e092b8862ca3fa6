package unnamed;

/**
 * Shows the given tracks on a track overlay of the map.
 */
public interface TrackOverlayListener {
    void updateTrackOverlay(int overlay, long... trackIds);
}
