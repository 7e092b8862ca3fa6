package unnamed;

/**
 * The two ends of a line by which a touch picks it.
 */
public final class HitBox {
    public boolean enabled = true;
    public GeoPoint point1;
    public GeoPoint point2;

    public HitBox(GeoPoint point1, GeoPoint point2) {
        this.point1 = point1;
        this.point2 = point2;
    }
}
