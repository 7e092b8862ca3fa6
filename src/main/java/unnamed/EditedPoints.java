package unnamed;

import java.util.ArrayList;

/**
 * The points of a measure or a route being edited, as the undoable point edits change them.
 */
public interface EditedPoints {
    ArrayList<GeoPoint> points();

    void selectPoint(GeoPoint p);
}
