/*
 * Converts latitude and longitude to UTM with UtmConverter, then derives the letters of the 100 km
 * square and the five-digit easting and northing inside it. The converter and its result object
 * are reused across calls, which is why format is synchronized.
 */
package unnamed;

import java.util.Locale;

/** Formats a position as an MGRS grid reference, e.g. "31U DQ 48251 11932". */
public final class MgrsFormatter {
    private static final String ROW_LETTERS = "ABCDEFGHJKLMNPQRSTUV";
    private static final String[] COLUMN_LETTERS = {"STUVWXYZ", "ABCDEFGH", "JKLMNPQR"};

    public static final class Options {
        public String separator = "";
    }

    public final Options format = new Options();
    private final UtmConverter converter = new UtmConverter();
    private final UtmResult utm = new UtmResult();

    /** Throws IllegalArgumentException outside the UTM area (80°S..84°N). */
    public synchronized String format(double lat, double lon) {
        converter.toUtm(lat, lon, utm, false);
        // Column letters cycle through three sets by zone. Row letters repeat every 20 squares,
        // shifted by 5 in even zones. For example, easting 448251 gives column index 3 and 48251
        // within the square.
        int set = utm.zone % 3;
        int col = (int) Math.floor(utm.easting / 100000.0) - 1;
        int row = ((int) Math.floor(utm.northing / 100000.0) + (utm.zone % 2 == 0 ? 5 : 0)) % 20;
        String sep = format.separator;
        return utm.zone + utm.band + sep
                + COLUMN_LETTERS[set].charAt(col) + ROW_LETTERS.charAt(row) + sep
                + String.format(Locale.US, "%05d", (long) Math.floor(utm.easting % 100000.0)) + sep
                + String.format(Locale.US, "%05d", (long) Math.floor(utm.northing % 100000.0));
    }
}
