package unnamed;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts: in the user's date and time format (instance made from a Context), as a
 * default date-time, and as ISO 8601 UTC timestamps (GPX, KML).
 */
public final class DateFormats {
    /** ISO 8601 in UTC, e.g. "2024-05-01T10:20:30Z". */
    public static final SimpleDateFormat TIMESTAMP = utc("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public static final DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    private final DateFormat date;
    private final DateFormat time;

    public DateFormats(Context context) {
        date = android.text.format.DateFormat.getDateFormat(context);
        time = android.text.format.DateFormat.getTimeFormat(context);
    }

    public String formatDate(long millis) {
        return date.format(new Date(millis));
    }

    public String formatTime(long millis) {
        return time.format(new Date(millis));
    }

    public String getDateTime(long millis) {
        return formatDate(millis) + " " + formatTime(millis);
    }

    /** An elapsed time as "MM:SS" or "H:MM:SS". */
    public String format(long durationMillis) {
        return UnitFormatter2.formatDuration(durationMillis, null).value;
    }

    public static String formatDateTime(long millis) {
        synchronized (dateTime) {
            return dateTime.format(new Date(millis));
        }
    }

    public static String formatIso(long millis) {
        synchronized (TIMESTAMP) {
            return TIMESTAMP.format(new Date(millis));
        }
    }

    /** Reads an ISO 8601 time with or without milliseconds, "Z" or an offset such as "+02:00". */
    public static Date parseIsoTimeUTC(String text) throws ParseException {
        String pattern = text.indexOf('.') >= 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ssXXX";
        return utc(pattern).parse(text.trim());
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
