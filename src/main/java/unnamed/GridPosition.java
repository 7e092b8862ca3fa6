/*
 * Computes sunrise and sunset for a Location once, in the constructor, and keeps them as
 * preformatted strings. The day is the UTC calendar day of the fix time, or of the current time
 * when the fix has none. eventTime turns that UTC midnight and the coordinates into UTC millis,
 * and format renders them as HH:mm or "--".
 */
package unnamed;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Sunrise and sunset of a position on the day of its fix, as local "HH:mm" (NOAA formulas). */
public final class GridPosition {
    private final String riseTime;
    private final String setTime;

    public GridPosition(Location location) {
        long time = location.getTime() != 0L ? location.getTime() : System.currentTimeMillis();
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(time);
        // Truncates to 00:00 UTC; eventTime adds its minute offset to this instant.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        riseTime = format(eventTime(day, location.getLatitude(), location.getLongitude(), true));
        setTime = format(eventTime(day, location.getLatitude(), location.getLongitude(), false));
    }

    public String getRiseTime() {
        return riseTime;
    }

    public String getSetTime() {
        return setTime;
    }

    private static String format(long millis) {
        // SimpleDateFormat uses the default time zone, so a UTC instant prints as device-local
        // time. A negative value, meaning no rise or set, prints "--".
        return millis < 0 ? "--" : new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis));
    }

    /** UTC millis of sunrise or sunset, or -1 when the sun does not rise or set that day. */
    static long eventTime(Calendar utcMidnight, double lat, double lon, boolean rise) {
        // Days since the Unix epoch plus 2440587.5 give the Julian day at that midnight; the extra
        // 0.5 evaluates the sun at noon of the day.
        double jd = utcMidnight.getTimeInMillis() / 86400000.0 + 2440587.5 + 0.5;
        // Julian centuries since Julian day 2451545.0.
        double t = (jd - 2451545.0) / 36525.0;
        double l0 = (280.46646 + t * (36000.76983 + 0.0003032 * t)) % 360.0;
        double m = Math.toRadians(357.52911 + t * (35999.05029 - 0.0001537 * t));
        double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        double c = Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t))
                + Math.sin(2 * m) * (0.019993 - 0.000101 * t) + Math.sin(3 * m) * 0.000289;
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = Math.toRadians(l0 + c - 0.00569 - 0.00478 * Math.sin(omega));
        double eps = Math.toRadians(23.0 + (26.0 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60.0) / 60.0
                + 0.00256 * Math.cos(omega));
        double decl = Math.asin(Math.sin(eps) * Math.sin(lambda));
        double y = Math.tan(eps / 2) * Math.tan(eps / 2);
        double l0r = Math.toRadians(l0);
        // Equation of time in minutes: the radian sum is turned into degrees, and each degree
        // counts as 4 minutes.
        double eqTime = 4 * Math.toDegrees(y * Math.sin(2 * l0r) - 2 * e * Math.sin(m)
                + 4 * e * y * Math.sin(m) * Math.cos(2 * l0r) - 0.5 * y * y * Math.sin(4 * l0r)
                - 1.25 * e * e * Math.sin(2 * m));
        double phi = Math.toRadians(lat);
        // Cosine of the hour angle at which the sun's centre is 90.833° from the zenith.
        double cosH = (Math.cos(Math.toRadians(90.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        // Outside [-1, 1] the sun never reaches that zenith angle on this day, so -1 marks no rise
        // or set.
        if (cosH < -1 || cosH > 1) return -1L;
        double h = Math.toDegrees(Math.acos(cosH));
        // Minutes after UTC midnight: solar noon is 720 minus 4 per degree of east longitude, and
        // the hour angle makes rise earlier and set later. E.g. lon 0, h 90 and eqTime 0 give a
        // rise at 360 (06:00 UTC) and a set at 1080 (18:00).
        double minutes = 720 - 4 * (lon + (rise ? h : -h)) - eqTime;
        // For far longitudes, minutes may fall below 0 or beyond 1440, which gives an instant on
        // the neighbouring UTC day.
        return utcMidnight.getTimeInMillis() + Math.round(minutes * 60000.0);
    }
}
