package unnamed;

/**
 * A stored route (or route folder) as listed. Which instruction a segment belongs to is given by
 * instrRef.
 */
public class Route extends RouteBase {
    public String activity;
    public double distance;
    public int pointCount;
    public long time;
    public long rtime;
    public int elevation;
    public int source;
    public String provider;
    public String profile;
    public InstructionReference instrRef = InstructionReference.StartSegment;
    public boolean hasElevation;
    public boolean hasContour;
    public boolean hasInstructions;
    /** Distance (m) left to the end while the route is followed. */
    public double remaining;

    /** Stored travel time of a calculated route (ms), 0 when none. */
    public long getEstimatedDuration() {
        return rtime;
    }

    /** A walk can be simulated along two points or more. */
    public boolean getWalkAvailable() {
        return pointCount > 1;
    }

    public Route(String name, long id) {
        super(id, name, false);
    }
}
