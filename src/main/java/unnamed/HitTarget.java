package unnamed;

/**
 * A point on the map that a touch within radius pixels hits.
 */
public final class HitTarget {
    public GeoPoint point;
    public float radius;

    public HitTarget(GeoPoint point, float radius) {
        this.point = point;
        this.radius = radius;
    }
}
