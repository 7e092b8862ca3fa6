package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

/**
 * A geographic box in degrees, given by its north, east, south and west edges.
 */
public final class BoundingBox implements Parcelable {
    public static final BoundingBox WORLD = new BoundingBox(90.0, 180.0, -90.0, -180.0);

    public double north;
    public double east;
    public double south;
    public double west;

    public BoundingBox() {
    }

    public BoundingBox(double north, double east, double south, double west) {
        set(north, east, south, west);
    }

    public BoundingBox set(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
        return this;
    }

    public BoundingBox set(BoundingBox other) {
        return set(other.north, other.east, other.south, other.west);
    }

    /** Grows this box to hold other as well. */
    public BoundingBox union(BoundingBox other) {
        return set(Math.max(north, other.north), Math.max(east, other.east), Math.min(south, other.south), Math.min(west, other.west));
    }

    /** Grows this box to hold the point. */
    public BoundingBox extend(double lat, double lon) {
        return set(Math.max(north, lat), Math.max(east, lon), Math.min(south, lat), Math.min(west, lon));
    }

    /** Widens every side by the fraction of the box's height or width, e.g. 0.1 adds 10% each side. */
    public BoundingBox extendBy(double fraction) {
        double dLat = (north - south) * fraction;
        double dLon = (east - west) * fraction;
        return set(north + dLat, east + dLon, south - dLat, west - dLon);
    }

    /** Puts north above south and east right of west. */
    public BoundingBox normalize() {
        return set(Math.max(north, south), Math.max(east, west), Math.min(north, south), Math.min(east, west));
    }

    public boolean contains(double lat, double lon) {
        return lat >= south && lat <= north && lon >= west && lon <= east;
    }

    public boolean contains(GeoPoint point) {
        return contains(point.latitude, point.longitude);
    }

    public boolean intersects(BoundingBox other) {
        return other.south <= north && other.north >= south && other.west <= east && other.east >= west;
    }

    public GeoPoint getCenter(GeoPoint reuse) {
        return reuse.setCoords((north + south) / 2.0, (east + west) / 2.0);
    }

    public static GeoPoint center(BoundingBox box) {
        return box.getCenter(new GeoPoint());
    }

    public GeoPoint getNorthWest(GeoPoint reuse) {
        return reuse.setCoords(north, west);
    }

    public GeoPoint getNorthEast(GeoPoint reuse) {
        return reuse.setCoords(north, east);
    }

    public GeoPoint getSouthWest(GeoPoint reuse) {
        return reuse.setCoords(south, west);
    }

    public GeoPoint getSouthEast(GeoPoint reuse) {
        return reuse.setCoords(south, east);
    }

    /** The box of the points; null for no points. */
    public static BoundingBox fromPoints(List<GeoPoint> points) {
        BoundingBox box = null;
        for (GeoPoint p : points) {
            if (box == null) {
                box = new BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude);
            } else {
                box.extend(p.latitude, p.longitude);
            }
        }
        return box;
    }

    /** "west,south,east,north", the order of a WMS BBOX parameter; read back by fromBBoxString. */
    public String toBBoxString() {
        return west + "," + south + "," + east + "," + north;
    }

    public static BoundingBox fromBBoxString(String s) {
        String[] parts = s.split(",");
        return new BoundingBox(Double.parseDouble(parts[3]), Double.parseDouble(parts[2]), Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }

    /**
     * The highest zoom level up to maxZoom at which the box fits a width x height pixel area of
     * web-mercator tiles of tileSize pixels drawn at scale.
     */
    public static int fitZoom(BoundingBox box, int width, int height, float scale, int maxZoom, int tileSize) {
        double xSpan = Math.abs(box.east - box.west) / 360.0;
        double ySpan = Math.abs(mercatorY(box.north) - mercatorY(box.south));
        int zoom = 0;
        while (zoom < maxZoom) {
            double worldPx = tileSize * scale * Math.pow(2, zoom + 1);
            if (xSpan * worldPx > width || ySpan * worldPx > height) {
                break;
            }
            zoom++;
        }
        return zoom;
    }

    /** Latitude to the web-mercator y of a unit world (0 at the top, 1 at the bottom). */
    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "N %.6f, E %.6f, S %.6f, W %.6f", north, east, south, west);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(north);
        dest.writeDouble(east);
        dest.writeDouble(south);
        dest.writeDouble(west);
    }

    public static final Creator<BoundingBox> CREATOR = new Creator<BoundingBox>() {
        @Override
        public BoundingBox createFromParcel(Parcel src) {
            return new BoundingBox(src.readDouble(), src.readDouble(), src.readDouble(), src.readDouble());
        }

        @Override
        public BoundingBox[] newArray(int size) {
            return new BoundingBox[size];
        }
    };
}
