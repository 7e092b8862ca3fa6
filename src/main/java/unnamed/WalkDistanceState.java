package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A route's samples by distance, for walking along it. */
public final class WalkDistanceState {
    public final ArrayList<ElevationStats> samples;
    /** Length of the route (m). */
    public final double length;

    /** points: GeoPoint (or TrackPoint) in route order, or the samples of an elevation profile. */
    @SuppressWarnings("unchecked")
    public WalkDistanceState(List<?> points) {
        samples = !points.isEmpty() && points.get(0) instanceof ElevationStats
                ? new ArrayList<>((List<ElevationStats>) points) : ElevationData.toSamples(points);
        length = samples.isEmpty() ? 0.0 : samples.get(samples.size() - 1).distance;
    }

    /** Fills out with the position at the given distance from the start, interpolated between the two points around it. */
    public void seekTo(long dist, ElevationStats out) {
        if (samples.isEmpty()) return;
        ElevationStats prev = samples.get(0);
        if (dist <= prev.distance) {
            out.setFrom(prev);
            return;
        }
        for (ElevationStats s : samples) {
            if (s.distance >= dist) {
                double span = s.distance - prev.distance;
                double f = span > 0 ? (dist - prev.distance) / span : 0.0;
                out.distance = dist;
                out.point.setCoords(prev.point.latitude + f * (s.point.latitude - prev.point.latitude),
                        prev.point.longitude + f * (s.point.longitude - prev.point.longitude));
                out.hasAltitude = prev.hasAltitude && s.hasAltitude;
                out.altitude = out.hasAltitude ? prev.altitude + f * (s.altitude - prev.altitude) : Double.NaN;
                out.point.altitude = out.altitude;
                return;
            }
            prev = s;
        }
        out.setFrom(prev);
    }
}
