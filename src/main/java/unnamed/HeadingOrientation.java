package unnamed;

/**
 * A heading in degrees from north and its source; the tracking service overwrites it in place.
 */
public final class HeadingOrientation {
    public OrientationSource source;
    public float bearing;

    public HeadingOrientation(OrientationSource source, float bearing) {
        this.source = source;
        this.bearing = bearing;
    }

    public void set(HeadingOrientation other) {
        source = other.source;
        bearing = other.bearing;
    }
}
