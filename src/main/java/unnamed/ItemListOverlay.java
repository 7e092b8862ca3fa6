package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import projections.Projection;

import java.util.Collections;
import java.util.List;

/** Overlay 28: a pin at each point of the listed items (search results, items of a list panel). */
public final class ItemListOverlay extends PointOverlay implements ItemListStore {
    public List<?> items = Collections.emptyList();

    public ItemListOverlay(Context ctx) {
        super(ctx);
    }

    /** The item shown as selected, null for none. */
    public GeoPoint selected;

    public void select(GeoPoint item) {
        selected = item;
    }

    @Override
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        for (Object item : items) {
            point = (GeoPoint) item;
            super.draw(canvas, mapView, projection, matrix);
        }
        point = null;
    }
}
