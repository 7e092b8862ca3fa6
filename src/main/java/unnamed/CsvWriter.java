/*
 * Writes waypoints to a file as a header line and then one five-field row per item; an IOException
 * is rethrown as a RuntimeException.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/** Waypoints as semicolon-separated text: name;latitude;longitude;altitude;description. */
public final class CsvWriter extends PlainValueFacade {

    @Override
    public File writeFile(Context context, File file, List items, String name) {
        try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
            w.write("name;lat;lon;alt;desc\n");
            for (Object item : items) {
                // Each item is cast to Waypoint; any other element fails with ClassCastException
                // after the earlier rows were written.
                Waypoint wp = (Waypoint) item;
                w.write(field(wp.name) + ";" + NumberFormats.formatCoordinate(wp.location.getLatitude()) + ";"
                        + NumberFormats.formatCoordinate(wp.location.getLongitude()) + ";"
                        + (wp.location.hasAltitude() ? NumberFormats.formatAltitude(wp.getAltitude()) : "") + ";"
                        + field(wp.description) + "\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** Quoted when it holds a separator, quote or line break. */
    private static String field(String s) {
        if (s == null) {
            // Null text becomes an empty field.
            return "";
        }
        if (s.contains(";") || s.contains("\"") || s.contains("\n")) {
            // Inner quotes are doubled inside the surrounding quotes: a"b;c becomes "a""b;c".
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }
}
