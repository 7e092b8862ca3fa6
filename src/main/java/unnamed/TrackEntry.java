package unnamed;

import java.util.ArrayList;

/**
 * A track shown by the track overlay: its points, colour, and its start and end point, where a
 * touch picks it.
 */
public final class TrackEntry {
    public final long id;
    public final ArrayList<ArrayList<TrackPoint>> segments = new ArrayList<>();
    public int color;
    public TrackPoint startPoint;
    public TrackPoint endPoint;
    public boolean visible = true;
    public boolean selectable = true;

    public TrackEntry(long id, int color) {
        this.id = id;
        this.color = color;
    }
}
