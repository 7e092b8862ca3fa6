package unnamed;

import java.util.ArrayList;

/** The points of one track segment. */
public final class SegmentData {
    public ArrayList<TrackPoint> points;

    public final void setPoints(ArrayList<TrackPoint> points) {
        this.points = points;
    }
}
