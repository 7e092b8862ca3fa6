/*
 * Receives parser callbacks and builds tracks and waypoints from them. onSegmentStart and
 * onTrackPoint fill a pending list of segments. onTrack then turns that list into one TrackSegment
 * and starts a fresh list, so points belong to the next onTrack that follows them. Waypoints go
 * straight into their own list, and getSummary reports the counts together with any collected
 * errors and warnings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

/** Collects the tracks (routes too) and waypoints a parser reads. */
public final class ImportResult implements GpxListener {
    public String name;
    /** The file the data came from, and what went wrong or was skipped while reading it. */
    public String source;
    public final ArrayList<String> errors = new ArrayList<>();
    public final ArrayList<String> warnings = new ArrayList<>();
    public final ArrayList<TrackSegment> tracks = new ArrayList<>();
    public final ArrayList<Waypoint> waypoints = new ArrayList<>();
    /**
     * Segments read since the last onTrack. When a track closes, the list is replaced rather than
     * cleared, so the new TrackSegment keeps the old list's segment objects.
     */
    private ArrayList<SegmentData> segments = new ArrayList<>();

    public final ArrayList<TrackSegment> getTracks() {
        return tracks;
    }

    @Override
    public void onMetadata(String name) {
        this.name = name;
    }

    @Override
    public void onSegmentStart() {
        SegmentData segment = new SegmentData();
        segment.setPoints(new ArrayList<>());
        segments.add(segment);
    }

    @Override
    public void onTrackPoint(double lat, double lon, boolean hasEle, float ele, Date time, boolean hasSpeed,
                             float speed, boolean hasCourse, double course) {
        // route points come without a segment start
        if (segments.isEmpty()) {
            // A point without a preceding segment start gets a segment created for it here.
            onSegmentStart();
        }
        // Missing elevation, speed and course become 0, and a missing time becomes 0 ms.
        TrackPoint point = new TrackPoint(lat, lon, hasEle ? ele : 0f, hasSpeed ? speed : 0f,
                hasCourse ? (float) course : 0f, 0f, time == null ? 0L : time.getTime());
        // Points always go to the most recently started segment.
        segments.get(segments.size() - 1).points.add(point);
    }

    @Override
    public void onTrack(String name, String desc, String type, boolean hasTime, boolean hasEle, boolean hasSpeed,
                        boolean hasCourse) {
        ArrayList<SegmentData> parts = new ArrayList<>();
        long first = -1;
        long last = -1;
        int points = 0;
        // Empty segments are dropped. E.g. segments of 3 points (times 100 to 300), 0 points and 2
        // points (400 to 500) give two parts, 5 points, first 100 and last 500.
        for (SegmentData s : segments) {
            if (s.points.isEmpty()) {
                continue;
            }
            parts.add(s);
            points += s.points.size();
            if (first == -1) {
                first = s.points.get(0).time;
            }
            last = s.points.get(s.points.size() - 1).time;
        }
        // Reset before the empty check, so a track without points still discards its pending
        // segments.
        segments = new ArrayList<>();
        if (parts.isEmpty()) {
            return;
        }
        // With time, the duration is last minus first (400 in the example) and the start is the
        // first point's time; without it, they are 0 and the current time. A null name falls back
        // to the metadata name.
        Track4 track = new Track4(-1L, name == null ? this.name : name, type, desc, 0.0,
                hasTime ? last - first : 0L, points, parts.size(), hasTime ? first : System.currentTimeMillis());
        track.imported = true;
        track.hasTime = hasTime;
        track.hasAltitude = hasEle;
        track.hasSpeed = hasSpeed;
        track.hasCourse = hasCourse;
        TrackSegment trackSegment = new TrackSegment(track);
        trackSegment.segments.addAll(parts);
        trackSegment.segmented = true;
        tracks.add(trackSegment);
    }

    @Override
    public void onWaypoint(Waypoint waypoint) {
        waypoints.add(waypoint);
    }

    /** Counts, errors and warnings as text for the import-result dialog. */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        // E.g. "2 tracks, 5 waypoints", followed by each error and then each warning on its own
        // line.
        sb.append(tracks.size()).append(" tracks, ").append(waypoints.size()).append(" waypoints");
        for (String e : errors) {
            sb.append('\n').append(e);
        }
        for (String w : warnings) {
            sb.append('\n').append(w);
        }
        return sb.toString();
    }
}
