package unnamed;

import android.content.Context;

/** A point feature of a shape (a GeoJSON Point). */
public class PointFeature extends DatafieldItem {
    public PointFeature(Context context, long id, GeoPoint point) {
        super(id, new ShapeStyleSupplier(context, 0));
        addPoint(point);
    }

    @Override
    public boolean isClosed() {
        return false;
    }
}
