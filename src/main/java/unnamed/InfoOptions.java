package unnamed;

/** Which lines the waypoint bubble shows below the name and description. */
public final class InfoOptions {
    public boolean showAltitude = true;
    public boolean showDistance = true;
    public boolean showBearing;
    public boolean showCoordinates = true;
}
