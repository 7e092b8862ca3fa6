package unnamed;

/** A shape drawn on the map; {@link #info} names its stored row, null for a shape not stored. */
public class MapShape {
    public RouteBase info;
}
