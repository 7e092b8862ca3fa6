/*
 * Turns a latitude and longitude into display text in one of four styles chosen by the format
 * string, read with the reference from shared preferences when built through create or
 * fromPreferences. Every helper goes through formatCoordinates, which checks format against the
 * DM, DMS and UTM constants in turn. DM and DMS get hemisphere letters and rounded degree parts,
 * UTM goes through the reused converter and result, and anything else gets six-place decimal
 * degrees. That shared per-instance state is why formatCoordinates is synchronized.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Formats coordinates as the settings "pref_def_coord_format" and "pref_def_coord_ref" say:
 * decimal degrees, degrees and minutes, degrees minutes seconds, or UTM, on WGS84 ("epsg:4326").
 */
public final class CoordinateFormatter {
    public static final String LATLON = "pref_def_coords_latlon";
    public static final String DM = "pref_def_coords_dm";
    public static final String DMS = "pref_def_coords_dms";
    public static final String UTM = "pref_def_coords_utm";

    public final String format;
    public final String reference;

    /**
     * The converter and its result object are reused on each call, so calls on one instance must
     * not overlap; formatCoordinates holds the instance lock for that.
     */
    private final UtmConverter converter = new UtmConverter();
    private final UtmResult utm = new UtmResult();

    public CoordinateFormatter(String format, String reference) {
        this.format = format;
        this.reference = reference;
    }

    public static CoordinateFormatter create(Context context) {
        return fromPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static CoordinateFormatter create(Context context, SharedPreferences prefs) {
        return fromPreferences(context, prefs);
    }

    public static CoordinateFormatter create(Context context, String format, String reference) {
        return new CoordinateFormatter(format, reference);
    }

    public static CoordinateFormatter fromPreferences(Context context, SharedPreferences prefs) {
        // Missing keys fall back to decimal degrees and "epsg:4326"; a stored format matching none
        // of the constants also ends up as decimal degrees in formatCoordinates.
        return new CoordinateFormatter(prefs.getString("pref_def_coord_format", LATLON), prefs.getString("pref_def_coord_ref", "epsg:4326"));
    }

    /** The label shown beside formatted coordinates. */
    public String getUnitLabel(Context context) {
        return UTM.equals(format) ? "UTM" : "WGS84";
    }

    /** Points beyond the UTM range are shown in decimal degrees. */
    public synchronized String formatCoordinates(double lat, double lon, String separator) {
        if (DM.equals(format)) {
            // Signs become hemisphere letters and the absolute value is formatted, so latitude
            // -2.5 gives "S " followed by dm(2.5).
            return (lat < 0 ? "S " : "N ") + dm(Math.abs(lat)) + separator + (lon < 0 ? "W " : "E ") + dm(Math.abs(lon));
        } else if (DMS.equals(format)) {
            return (lat < 0 ? "S " : "N ") + dms(Math.abs(lat)) + separator + (lon < 0 ? "W " : "E ") + dms(Math.abs(lon));
        } else if (UTM.equals(format) && lat >= -80.0 && lat <= 84.0) {
            converter.toUtm(lat, lon, utm, false);
            // Easting and northing are rounded to whole metres.
            return utm.getZoneDescriptor() + separator + Math.round(utm.easting) + separator + Math.round(utm.northing);
        }
        return formatDegrees(lat) + separator + formatDegrees(lon);
    }

    public String formatCoordinates(Context context, GeoPoint point) {
        return formatCoordinates(point.latitude, point.longitude, " ");
    }

    public static String formatPoint(CoordinateFormatter formatter, GeoPoint point) {
        return formatter.formatCoordinates(point.latitude, point.longitude, " ");
    }

    public static String formatLocation(CoordinateFormatter formatter, Location location) {
        return formatter.formatCoordinates(location.getLatitude(), location.getLongitude(), " ");
    }

    /** Decimal degrees with six places, e.g. "39.569600". */
    public static String formatDegrees(double degrees) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.6f", degrees);
    }

    public static GeoPoint toGeoPoint(Location location) {
        // A location without altitude gets NaN as its altitude.
        return new GeoPoint(location.getLatitude(), location.getLongitude(), location.hasAltitude() ? location.getAltitude() : Double.NaN);
    }

    private static String dm(double degrees) {
        // Rounding the total in thousandths of a minute lets a carry reach the degrees: 39.5696
        // gives 2374176, so 39 degrees and 34176 / 1000 = "39° 34.176'", while 10.99999999 rounds
        // to 660000 and prints "11° 00.000'" rather than 60 minutes.
        long thousandths = Math.round(degrees * 60000.0);
        return String.format(Locale.US, "%d° %06.3f'", thousandths / 60000, (thousandths % 60000) / 1000.0);
    }

    private static String dms(double degrees) {
        // Works in tenths of an arc second: 39.5696 * 36000 = 1424505.6 rounds to 1424506, giving
        // 39 degrees, 20506 / 600 = 34 minutes and 106 / 10 = 10.6 seconds, "39° 34' 10.6\"".
        long tenths = Math.round(degrees * 36000.0);
        return String.format(Locale.US, "%d° %02d' %04.1f\"", tenths / 36000, (tenths % 36000) / 600, (tenths % 600) / 10.0);
    }
}
