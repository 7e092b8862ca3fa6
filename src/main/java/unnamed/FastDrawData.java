package unnamed;

import java.util.ArrayList;

/** The fast-draw copies of a track's segments. */
public final class FastDrawData {
    public final ArrayList<FastDrawSegment> segments = new ArrayList<>();

    /**
     * @return the box around all segments (a new box), or null if there are none.
     */
    public BoundingBox bounds() {
        BoundingBox box = null;
        for (FastDrawSegment s : segments) {
            if (box == null) {
                box = new BoundingBox();
                box.set(s.bounds);
            } else {
                box.union(s.bounds);
            }
        }
        return box;
    }
}
