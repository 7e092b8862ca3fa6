package unnamed;

import android.content.Context;
import android.location.Location;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.List;

/** Elevation profile of a track or route: distance (m) against altitude, with min/max and gain/loss. */
public class ElevationData {
    public static final int SOURCE_TRACK = 1;
    /** Altitudes fetched from the elevation service. */
    public static final int SOURCE_SERVICE = 2;
    public static final int SOURCE_TRACK_EXTENDED = 3;

    public ArrayList<ElevationStats> points;
    public double minAltitude = Double.NaN;
    public double maxAltitude = Double.NaN;
    public double elevationGain;
    public double elevationLoss;
    /** True with at least two points and one altitude. */
    public boolean hasData;
    /** Where the altitudes come from, one of the SOURCE_ values (0 unknown). */
    public int source;

    public ElevationData() {
    }

    /**
     * Builds the samples of points (GeoPoint or TrackPoint) and the min/max; gain and loss are summed
     * over gainPoints when given, else over points.
     */
    public ArrayList<ElevationStats> compute(List<?> pts, List<?> gainPoints) {
        ArrayList<ElevationStats> list = toSamples(pts);
        minAltitude = Double.NaN;
        maxAltitude = Double.NaN;
        for (ElevationStats s : list) {
            if (!s.hasAltitude) continue;
            if (Double.isNaN(minAltitude) || s.altitude < minAltitude) minAltitude = s.altitude;
            if (Double.isNaN(maxAltitude) || s.altitude > maxAltitude) maxAltitude = s.altitude;
        }
        elevationGain = 0.0;
        elevationLoss = 0.0;
        double last = Double.NaN;
        for (ElevationStats s : gainPoints != null ? toSamples(gainPoints) : list) {
            if (!s.hasAltitude) continue;
            if (!Double.isNaN(last)) {
                double d = s.altitude - last;
                if (d > 0) elevationGain += d;
                else elevationLoss -= d;
            }
            last = s.altitude;
        }
        hasData = list.size() > 1 && !Double.isNaN(minAltitude);
        points = list;
        return list;
    }

    /** Samples with the cumulative distance of each point. */
    public static ArrayList<ElevationStats> toSamples(List<?> pts) {
        ArrayList<ElevationStats> list = new ArrayList<>(pts.size());
        float[] d = new float[1];
        ElevationStats prev = null;
        for (Object o : pts) {
            ElevationStats s = new ElevationStats();
            if (o instanceof TrackPoint) {
                TrackPoint p = (TrackPoint) o;
                s.point.setCoords(p.latitude, p.longitude);
                s.altitude = p.altitude;
                s.time = p.time;
                s.speed = p.speed;
                s.accuracy = p.accuracy;
            } else {
                GeoPoint p = (GeoPoint) o;
                s.point.setCoords(p.latitude, p.longitude);
                s.altitude = p.altitude;
            }
            s.hasAltitude = !Double.isNaN(s.altitude);
            s.point.altitude = s.altitude;
            if (prev != null) {
                Location.distanceBetween(prev.point.latitude, prev.point.longitude, s.point.latitude, s.point.longitude, d);
                s.distance = prev.distance + d[0];
            }
            list.add(s);
            prev = s;
        }
        return list;
    }

    public double getLength() {
        return points == null || points.isEmpty() ? 0.0 : points.get(points.size() - 1).distance;
    }

    /** Altitude at a distance from the start, interpolated between the points; NaN without points. */
    public double getValueAt(double distance) {
        if (points == null || points.isEmpty()) return Double.NaN;
        ElevationStats prev = points.get(0);
        if (distance <= prev.distance) return prev.altitude;
        for (ElevationStats s : points) {
            if (s.distance >= distance) {
                double span = s.distance - prev.distance;
                double f = span > 0 ? (distance - prev.distance) / span : 0.0;
                return prev.altitude + f * (s.altitude - prev.altitude);
            }
            prev = s;
        }
        return prev.altitude;
    }

    public String getSourceLabel(Context ctx) {
        switch (source) {
            case SOURCE_SERVICE:
                return ctx.getString(R.string.elev_source_service);
            case SOURCE_TRACK:
            case SOURCE_TRACK_EXTENDED:
                return ctx.getString(R.string.elev_source_track);
            default:
                return "";
        }
    }
}
