package unnamed;

/** A point of an elevation profile: distance from the start (m) and altitude. */
public final class ProfilePoint {
    public double distance;
    public double altitude;
}
