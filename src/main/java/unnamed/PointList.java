package unnamed;

import java.util.ArrayList;

/** The points of one polygon ring. */
public class PointList extends ArrayList<GeoPoint> {
}
