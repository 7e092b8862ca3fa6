package unnamed;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * An area feature of a shape (a measured area): a closed, filled ring.
 */
public class PolygonShape extends DatafieldItem {
    /** The ring being read after the outer one (a hole), null while reading the outer ring. */
    public PointList ring;
    public Path ringPath;
    public final ArrayList<PointList> holes = new ArrayList<>();
    public final BoundingBox bounds = new BoundingBox(-90, -180, 90, 180);

    public PolygonShape(long id, ShapeStyleSupplier style) {
        super(id, style);
    }

    @Override
    public void addPoint(GeoPoint p) {
        if (ring == null) {
            super.addPoint(p);
            bounds.extend(p.latitude, p.longitude);
        } else {
            ring.add(new GeoPoint().setFrom(p));
        }
    }

    /** Ends the hole being read. */
    public void closeRing() {
        holes.add(ring);
        ringPath.close();
        ring = null;
    }

    @Override
    public boolean isClosed() {
        return true;
    }
}
