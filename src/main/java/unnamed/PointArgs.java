package unnamed;

/**
 * The point a point sheet opens for (a touched pin of overlay 29).
 */
public final class PointArgs {
    public static PointItem item;
}
