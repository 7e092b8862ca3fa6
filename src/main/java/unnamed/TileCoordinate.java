package unnamed;

/**
 * Zoom level and indices of one tile.
 */
public final class TileCoordinate {
    public int zoom;
    public long x;
    public long y;
}
