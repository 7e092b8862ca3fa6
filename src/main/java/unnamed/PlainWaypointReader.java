/*
 * Reads lines in windows-1252. It skips the first four lines, blank lines and lines too short for
 * name and coordinates, and passes each other line to the target as a waypoint. Completion is
 * reported only after the whole file is read.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads an OziExplorer waypoint file (.wpt): four header lines, then one line per waypoint
 * "number,name,lat,lon,date,symbol,...,description (field 10),...,altitude in feet (field 14)".
 * mode is the first field index of the name.
 */
public final class PlainWaypointReader extends GeoImporter {
    public final int mode;

    public PlainWaypointReader(int mode) {
        this.mode = mode;
    }

    @Override
    public void importInto(Context context, ImportResult target, Uri uri, ProgressCallback progress)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(open(context, uri), "windows-1252"));
        try {
            String line;
            int n = 0;
            while ((line = reader.readLine()) != null) {
                // n counts every line, blank ones too, so the header is exactly the first four
                // physical lines.
                if (++n <= 4 || line.trim().isEmpty()) {
                    continue;
                }
                // With limit -1, trailing empty fields are kept, so the field indexes stay fixed.
                String[] f = line.split(",", -1);
                // Name, latitude and longitude sit at indexes mode to mode + 2, so at least mode +
                // 3 fields are needed. With mode 1, that means at least 4 fields.
                if (f.length < mode + 3) {
                    continue;
                }
                // A non-numeric latitude or longitude throws NumberFormatException. The error
                // leaves this method after the finally closes the reader, and done is skipped.
                Waypoint wp = new Waypoint(Double.parseDouble(f[mode + 1].trim()), Double.parseDouble(f[mode + 2].trim()),
                        -1L, f[mode].trim());
                if (f.length > 10 && !f[10].trim().isEmpty()) {
                    wp.description = f[10].trim();
                }
                // -777 means no altitude
                if (f.length > 14 && !f[14].trim().isEmpty() && !f[14].trim().startsWith("-777")) {
                    // Feet times 0.3048 gives metres, so 1000 ft is stored as 304.8 m.
                    wp.setAltitude((float) (Double.parseDouble(f[14].trim()) * 0.3048));
                }
                target.onWaypoint(wp);
            }
        } finally {
            reader.close();
        }
        done(target, progress);
    }
}
