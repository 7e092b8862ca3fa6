package unnamed;

import projections.Projection;

/**
 * Tile index arithmetic (spherical Mercator tiles, 2^zoom x 2^zoom of them).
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

    /** The tile column holding the longitude, within 0..2^zoom-1; columns are alike in every projection used. */
    public static long lonToTileX(Projection projection, double lon, int zoom, int tileSize) {
        long n = 1L << zoom;
        long x = (long) Math.floor((lon + 180.0) / 360.0 * n);
        return Math.min(Math.max(x, 0L), n - 1);
    }

    /** The Mercator pixel row of the latitude at the zoom, 0 at the north edge of the map. */
    public static double latToPixelY(double lat, int zoom, int tileSize) {
        double sin = Math.sin(Math.toRadians(lat));
        double y = 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
        return y * tileSize * (double) (1L << zoom);
    }
}
