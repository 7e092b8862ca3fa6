package unnamed;

/** Altitude of a fix above the geoid (mean sea level), stored instead of the GPS altitude. */
public final class GeoidInfo {
    public final double altitude;

    public GeoidInfo(double altitude) {
        this.altitude = altitude;
    }
}
