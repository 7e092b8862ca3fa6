package unnamed;

import java.util.ArrayList;

/** The fast-draw copies of a track's segments. */
public final class FastDrawData {
    public final ArrayList<FastDrawSegment> segments = new ArrayList<>();
}
