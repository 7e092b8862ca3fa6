package unnamed;

/**
 * A screen that shows a map layer: its layer id, and opening the details of a map.
 */
public interface MapActionListener {
    long getLayerId();

    void openMapDetails(long id);
}
