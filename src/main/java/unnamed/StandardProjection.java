/*
 * Turns projected x/y into a GeoPoint, latitude first: kind 16 inverts spherical web mercator, and
 * any other kind passes y through as latitude and x as longitude.
 */
package unnamed;

/** Kind 4: CRS84 (x = longitude, y = latitude, degrees); kind 16: EPSG:3857 web mercator metres. */
public final class StandardProjection implements GeoProjection {
    private static final double RADIUS = 6378137.0;
    public final int kind;

    public StandardProjection(int kind, boolean unused) {
        this.kind = kind;
    }

    public StandardProjection(int kind) {
        this(kind, false);
    }

    @Override
    public void toPoint(double x, double y, GeoPoint out) {
        if (kind == 16) {
            // Inverse mercator on the WGS84 radius: y = 0 gives latitude 0, and x = 20037508.34
            // gives longitude 180.
            out.setCoords(Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2), Math.toDegrees(x / RADIUS));
        } else {
            out.setCoords(y, x);
        }
    }
}
