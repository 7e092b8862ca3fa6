package unnamed;

/**
 * A named point shown on the map, e.g. the point a sheet is about.
 */
public class PointItem {
    public GeoPoint point;
    public String name;

    public PointItem(GeoPoint point, String name) {
        this.point = point;
        this.name = name;
    }
}
