package unnamed;

/**
 * A UTM position: zone number, latitude band letter, easting and northing in metres.
 */
public final class UtmResult {
    public int zone;
    public String band;
    public double easting;
    public double northing;

    public void setFrom(UtmResult other) {
        zone = other.zone;
        band = other.band;
        easting = other.easting;
        northing = other.northing;
    }

    /** Zone and band, e.g. "32U". */
    public String getZoneDescriptor() {
        return zone + (band == null ? "" : band);
    }
}
