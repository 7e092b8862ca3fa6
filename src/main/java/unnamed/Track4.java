package unnamed;

/**
 * A stored track (or track folder) as listed: totals and which values its points carry.
 */
public class Track4 extends RouteBase {
    public String activity;
    public double distance;
    public long duration;
    public int points;
    public int segments;
    public long time;
    public boolean imported;
    public boolean hasTime;
    public boolean hasAltitude;
    public boolean hasSpeed;
    public boolean hasCourse;
    public boolean hasAccuracy;
    /** Not to be handed to other apps. */
    public boolean locked;

    public Track4(long id, String name, String activity, String description, double distance, long duration,
                  int points, int segments, long time) {
        super(id, name, false);
        this.activity = activity;
        this.description = description;
        this.distance = distance;
        this.duration = duration;
        this.points = points;
        this.segments = segments;
        this.time = time;
    }
}
