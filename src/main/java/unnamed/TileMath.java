package unnamed;

/**
 * Tile index arithmetic.
 */
public final class TileMath {
    private TileMath() {
    }

    /**
     * Fills out[k] with the child of tile (x, y) at zoom + 1 in column k % 2 and row k / 2.
     */
    public static void getChildTiles(long x, long y, int zoom, TileCoordinate[] out) {
        for (int k = 0; k < 4; k++) {
            TileCoordinate c = out[k];
            c.zoom = zoom + 1;
            c.x = 2L * x + k % 2;
            c.y = 2L * y + k / 2;
        }
    }
}
