package unnamed;

import java.util.ArrayList;

/**
 * A track loaded with its points, segment by segment. segmented is set once segment data is
 * added.
 */
public final class TrackSegment {
    public Track4 track;
    public final ArrayList<SegmentData> segments = new ArrayList<>();
    public boolean segmented;

    public TrackSegment() {
    }

    public TrackSegment(Track4 track) {
        this.track = track;
    }

    public final boolean isSegmented() {
        return segmented;
    }

    /** True when some segment holds points. */
    public final boolean isValid() {
        return pointCount() > 0;
    }

    public final int pointCount() {
        int n = 0;
        for (SegmentData s : segments) {
            n += s.points == null ? 0 : s.points.size();
        }
        return n;
    }
}
