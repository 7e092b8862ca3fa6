package unnamed;

/**
 * A shape drawn on the map (overlay 27): its features; {@link #info} names its stored row, null
 * for a shape not stored.
 */
public class MapShape {
    public RouteBase info;
    public ShapeCollection shapes = new ShapeCollection();
}
