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

    /**
     * @return the box around all points, or null if there are none.
     */
    public final BoundingBox bounds() {
        BoundingBox box = null;
        for (SegmentData s : segments) {
            if (s.points == null) {
                continue;
            }
            for (TrackPoint p : s.points) {
                if (box == null) {
                    box = new BoundingBox(p.latitude, p.longitude, p.latitude, p.longitude);
                } else {
                    box.extend(p.latitude, p.longitude);
                }
            }
        }
        return box;
    }

    public final int pointCount() {
        int n = 0;
        for (SegmentData s : segments) {
            n += s.points == null ? 0 : s.points.size();
        }
        return n;
    }
}
