package unnamed;

/** The CRS of a GeoJSON document: turns its x/y numbers into a WGS84 point. */
public interface GeoProjection {
    void toPoint(double x, double y, GeoPoint out);
}
