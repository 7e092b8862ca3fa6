package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A track's samples over time, for replaying a walk along it. */
public final class WalkTrackState {
    public final ArrayList<ElevationStats> samples;
    /** Time of the first point (ms). */
    public final long startMillis;
    public final long durationMs;

    /** points: TrackPoint (or GeoPoint) in recorded order. */
    public WalkTrackState(List<?> points) {
        samples = ElevationData.toSamples(points);
        startMillis = samples.isEmpty() ? 0L : samples.get(0).time;
        durationMs = samples.isEmpty() ? 0L : samples.get(samples.size() - 1).time - startMillis;
    }

    /** Fills out with the position at the given time, interpolated between the two points around it. */
    public void seekTo(long time, ElevationStats out) {
        if (samples.isEmpty()) return;
        ElevationStats prev = samples.get(0);
        if (time <= prev.time) {
            out.setFrom(prev);
            return;
        }
        for (ElevationStats s : samples) {
            if (s.time >= time) {
                double span = s.time - prev.time;
                double f = span > 0 ? (time - prev.time) / span : 0.0;
                out.distance = prev.distance + f * (s.distance - prev.distance);
                out.point.setCoords(prev.point.latitude + f * (s.point.latitude - prev.point.latitude),
                        prev.point.longitude + f * (s.point.longitude - prev.point.longitude));
                out.hasAltitude = prev.hasAltitude && s.hasAltitude;
                out.altitude = out.hasAltitude ? prev.altitude + f * (s.altitude - prev.altitude) : Double.NaN;
                out.point.altitude = out.altitude;
                out.speed = prev.speed + f * (s.speed - prev.speed);
                out.accuracy = (float) (prev.accuracy + f * (s.accuracy - prev.accuracy));
                out.time = time;
                return;
            }
            prev = s;
        }
        out.setFrom(prev);
    }
}
