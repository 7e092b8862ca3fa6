package unnamed;

import android.content.Context;

/**
 * A line feature of a shape (a measured path).
 */
public class PathShape extends DatafieldItem {
    public PathShape(Context context, long id, ShapeStyleSupplier style) {
        super(id, style);
    }

    @Override
    public boolean isClosed() {
        return false;
    }
}
