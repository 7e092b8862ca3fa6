package unnamed;

import java.util.ArrayList;

/** A GeoJSON MultiPolygon: its polygons and their joint bounds. */
public class MultiPolygonFeature extends DatafieldItem {
    public final ArrayList<PolygonShape> polygons = new ArrayList<>();
    public final BoundingBox bounds = new BoundingBox();
    /** Margin added around the bounds, as a fraction of their size. */
    public double padding;

    public MultiPolygonFeature(long id) {
        super(id, new ShapeStyleSupplier(null, 1));
    }

    @Override
    public boolean isClosed() {
        return true;
    }
}
