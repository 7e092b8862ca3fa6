package unnamed;

/** One sample along a track or route: distance from the start (m), altitude, position, time. */
public final class ElevationStats {
    public double distance;
    /** Altitude in metres, NaN when unknown. */
    public double altitude = Double.NaN;
    public boolean hasAltitude;
    public final GeoPoint point = new GeoPoint();
    /** ms since 1970, 0 when unknown. */
    public long time;
    /** m/s */
    public double speed;
    public float accuracy;

    public void setFrom(ElevationStats other) {
        distance = other.distance;
        altitude = other.altitude;
        hasAltitude = other.hasAltitude;
        point.setFrom(other.point);
        time = other.time;
        speed = other.speed;
        accuracy = other.accuracy;
    }
}
