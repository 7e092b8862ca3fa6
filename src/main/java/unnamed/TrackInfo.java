package unnamed;

/** Totals of a loaded track: points, distance (m), first point time and duration (ms). */
public class TrackInfo {
    public int pointCount;
    public double distance;
    public long startTime;
    public long endTime;
    public long duration;
    /** Samples of all points, each with its distance from its segment's start. */
    public final java.util.ArrayList<ElevationStats> points = new java.util.ArrayList<>();

    public final java.util.List<SegmentData> segments;

    public TrackInfo(TrackSegment track) {
        segments = track.segments;
        startTime = -1;
        for (SegmentData segment : track.segments) {
            if (segment.points == null || segment.points.isEmpty()) {
                continue;
            }
            pointCount += segment.points.size();
            distance += GeoCalc.totalDistance(segment.points);
            if (startTime == -1) {
                startTime = segment.points.get(0).time;
            }
            endTime = segment.points.get(segment.points.size() - 1).time;
            points.addAll(ElevationData.toSamples(segment.points));
        }
        duration = startTime == -1 ? 0 : endTime - startTime;
    }
}
