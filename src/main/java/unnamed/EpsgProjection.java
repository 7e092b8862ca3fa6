/*
 * Converts coordinates of one EPSG system to WGS84: the constructor builds one proj4j transform,
 * and toPoint runs it through two reused buffers into the caller's point.
 */
package unnamed;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/** An EPSG coordinate system converted to WGS84 by proj4j. */
public class EpsgProjection implements GeoProjection {
    public final String name;
    private final CoordinateTransform transform;
    /**
     * Reused by every toPoint call, so calls on one instance must not overlap.
     */
    private final ProjCoordinate in = new ProjCoordinate();
    private final ProjCoordinate out = new ProjCoordinate();

    public EpsgProjection(String name, int epsgCode) {
        this.name = name;
        transform = new CoordinateTransformFactory().createTransform(
                CrsCatalog.defaultTable.createFromName("EPSG:" + epsgCode), CrsCatalog.defaultTable.createFromName("EPSG:4326"));
    }

    @Override
    public void toPoint(double x, double y, GeoPoint point) {
        in.x = x;
        in.y = y;
        transform.transform(in, out);
        // For geographic output proj4j puts longitude in x and latitude in y.
        point.setCoords(out.y, out.x);
    }
}
