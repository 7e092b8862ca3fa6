package unnamed;

import java.util.ArrayList;

/** A track shown on the map: its id, whether it is drawn and may be picked, and its ends. */
public final class TrackEntry {
    public final long id;
    public boolean visible = true;
    public boolean selectable = true;
    public TrackPoint startPoint;
    public TrackPoint endPoint;
    /** The line's colour and its points, segment by segment. */
    public int color;
    public final ArrayList<ArrayList<TrackPoint>> segments = new ArrayList<>();

    public TrackEntry(long id) {
        this.id = id;
    }
}
