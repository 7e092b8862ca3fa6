package unnamed;

/**
 * A grid point that gets a label: its UTM coordinates, its position and where it showed.
 */
public final class LabelEntry {
    private static final UtmConverter converter = new UtmConverter();

    public final UtmResult utm = new UtmResult();
    public final GeoPoint geo = new GeoPoint();
    public final ScreenPoint screen = new ScreenPoint();

    public void update(UtmResult from, double[] scratch, ScreenPoint at) {
        utm.setFrom(from);
        converter.toLatLon(utm, geo);
        screen.x = at.x;
        screen.y = at.y;
    }
}
