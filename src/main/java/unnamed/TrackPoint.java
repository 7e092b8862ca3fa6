/*
 * Mutable value holding a position plus altitude, speed, course, accuracy and time. Its fields are
 * public and read directly by the overlays, the simplifier and the bounds code.
 */
package unnamed;

/** One recorded or imported track point; time in ms since 1970, 0 when unknown. */
public final class TrackPoint {
    public double latitude;
    public double longitude;
    public float altitude;
    public float speed;
    public float course;
    public float accuracy;
    public long time;

    public TrackPoint(double latitude, double longitude, float altitude, float speed, float course, float accuracy,
                      long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.course = course;
        this.accuracy = accuracy;
        this.time = time;
    }

    /**
     * For position-only points, such as fast-draw points; every other value is zero.
     */
    public TrackPoint(double latitude, double longitude) {
        this(latitude, longitude, 0f, 0f, 0f, 0f, 0L);
    }
}
