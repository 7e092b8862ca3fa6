package unnamed;

/** Altitude of a fix above the geoid (mean sea level), stored instead of the GPS altitude. */
public final class GeoidInfo {
    public final double altitude;
    /** Reference of the altitude: the ellipsoid (WGS84) or mean sea level. */
    public Datum datum = Datum.MSL;

    public enum Datum { WGS84, MSL }

    public GeoidInfo(double altitude) {
        this.altitude = altitude;
    }
}
