package unnamed;

/**
 * The two places where a touch picks the point overlay's item: the pin and its label.
 */
public final class PointHitBox {
    public boolean enabled = true;
    public HitTarget first;
    public HitTarget second;
}
