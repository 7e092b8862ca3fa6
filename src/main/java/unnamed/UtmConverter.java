package unnamed;

/**
 * WGS84 latitude/longitude to UTM and back (transverse Mercator series, Snyder), with the
 * irregular zones of Norway (32V) and Svalbard (31X to 37X).
 */
public final class UtmConverter {
    /** Band letters from south (C, from 80°S) to north (X, up to 84°N). */
    public static final String[] bandLetters = {"C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X"};
    /** Band edges from north to south: 84, 72, 64, ..., -80. */
    public static final double[] bandLatitudes = new double[21];

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double E2 = F * (2 - F);
    private static final double EP2 = E2 / (1 - E2);
    private static final double K0 = 0.9996;

    static {
        bandLatitudes[0] = 84.0;
        for (int i = 1; i < bandLatitudes.length; i++) {
            bandLatitudes[i] = 72.0 - 8.0 * (i - 1);
        }
    }

    /** Scratch for callers: south and north latitude of a band. */
    public final double[] bandBounds = new double[2];

    /** Writes the band's south edge to bounds[0] and its north edge to bounds[1]. */
    public static void getBandBounds(String letter, double[] bounds) {
        int i = java.util.Arrays.asList(bandLetters).indexOf(letter);
        bounds[0] = -80.0 + 8.0 * i;
        bounds[1] = i == 19 ? 84.0 : bounds[0] + 8.0;
    }

    /** The band of a latitude; latitudes beyond the UTM range get the outermost band. */
    public static String getBandLetter(double lat) {
        int i = (int) Math.floor((lat + 80.0) / 8.0);
        return bandLetters[Math.max(0, Math.min(19, i))];
    }

    public static int getZoneNumber(double lon, double lat) {
        int zone = (int) Math.floor((lon + 180.0) / 6.0) + 1;
        if (zone > 60) {
            zone = 60;
        }
        if (lat >= 56.0 && lat < 64.0 && lon >= 3.0 && lon < 12.0) {
            return 32;
        }
        if (lat >= 72.0 && lat < 84.0 && lon >= 0.0 && lon < 42.0) {
            if (lon < 9.0) {
                return 31;
            } else if (lon < 21.0) {
                return 33;
            } else if (lon < 33.0) {
                return 35;
            }
            return 37;
        }
        return zone;
    }

    /** West edge of the zone in the band, moved where the band has irregular zones. */
    public static double getZoneLongitude(int zone, String band) {
        double lon = (zone - 1) * 6 - 180.0;
        if ("V".equals(band) && zone == 32) {
            return lon - 3.0;
        }
        if ("X".equals(band) && zone >= 32 && zone <= 37) {
            return zone % 2 == 0 ? lon + 3.0 : lon - 3.0;
        }
        return lon;
    }

    public void toUtm(GeoPoint point, UtmResult result) {
        toUtm(point.latitude, point.longitude, result, false);
    }

    /** Projects into the zone and band already set in result. */
    public void toUtmInZone(GeoPoint point, UtmResult result) {
        toUtm(point.latitude, point.longitude, result, true);
    }

    /**
     * With inZone false the zone and band are those of the point; with true the ones already in
     * result are used. Throws IllegalArgumentException outside 80°S to 84°N.
     */
    public void toUtm(double lat, double lon, UtmResult result, boolean inZone) {
        if (!(lat >= -80.0 && lat <= 84.0)) {
            throw new IllegalArgumentException("latitude out of UTM range: " + lat);
        }
        if (!inZone) {
            result.zone = getZoneNumber(lon, lat);
            result.band = getBandLetter(lat);
        }
        boolean south = result.band != null ? result.band.compareTo("N") < 0 : lat < 0;
        double lon0 = (result.zone - 1) * 6 - 180.0 + 3.0;
        double phi = Math.toRadians(lat);
        double dLon = ((lon - lon0 + 540.0) % 360.0) - 180.0;
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double tan = Math.tan(phi);
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = cos * Math.toRadians(dLon);
        double e4 = E2 * E2;
        double e6 = e4 * E2;
        double m = A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
        result.easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + 500000.0;
        double northing = K0 * (m + n * tan * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
        result.northing = south ? northing + 10000000.0 : northing;
    }

    /** The point of the UTM position in result; its band tells the hemisphere. */
    public GeoPoint toLatLon(UtmResult utm, GeoPoint out) {
        boolean south = utm.band != null && utm.band.compareTo("N") < 0;
        double x = utm.easting - 500000.0;
        double y = south ? utm.northing - 10000000.0 : utm.northing;
        double lon0 = (utm.zone - 1) * 6 - 180.0 + 3.0;
        double e4 = E2 * E2;
        double e6 = e4 * E2;
        double mu = y / K0 / (A * (1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double r = Math.sqrt(1 - E2);
        double e1 = (1 - r) / (1 + r);
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1);
        double tan = Math.tan(phi1);
        double n1 = A / Math.sqrt(1 - E2 * sin * sin);
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
        double t1 = tan * tan;
        double c1 = EP2 * Math.pow(Math.cos(phi1), 2);
        double d = x / (n1 * K0);
        double lat = phi1 - (n1 * tan / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lon = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / Math.cos(phi1);
        return out.setCoords(Math.toDegrees(lat), lon0 + Math.toDegrees(lon));
    }
}
