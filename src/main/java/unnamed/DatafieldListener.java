package unnamed;

/**
 * Host of the datafield strip: told when the strip shows, hides or changes size, so the map's
 * padding can follow.
 */
public interface DatafieldListener {
    void updateOverlayPadding();
}
