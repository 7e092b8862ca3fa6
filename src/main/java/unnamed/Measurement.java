package unnamed;

import java.util.ArrayList;

/**
 * A stored measurement (table measurements): a path (type 0) or an area (type 1), with the map
 * centre and zoom it was measured at.
 */
public final class Measurement {
    public long id;
    public String name;
    public String desc;
    public long timestamp;
    public int type;
    public double centerLat;
    public double centerLon;
    public int zoom;
    public final ArrayList<GeoPoint> points;

    public Measurement(long id, String name, String desc, long timestamp, int type, double centerLat, double centerLon, int zoom, ArrayList<GeoPoint> points) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.timestamp = timestamp;
        this.type = type;
        this.centerLat = centerLat;
        this.centerLon = centerLon;
        this.zoom = zoom;
        this.points = points;
    }

    public void setName(String name) {
        this.name = name;
    }
}
