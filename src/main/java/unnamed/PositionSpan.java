package unnamed;

/**
 * A map position: the centre and the zoom level to show it at.
 */
public final class PositionSpan {
    public final GeoPoint center;
    public final int zoom;

    public PositionSpan(GeoPoint center, int zoom) {
        this.center = center;
        this.zoom = zoom;
    }
}
