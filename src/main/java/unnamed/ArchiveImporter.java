/*
 * Reads the whole uri into one text buffer, then parses it by mode and appends each waypoint to
 * target.waypoints, reporting the running count to progress after every add. CSV lines that can't
 * be parsed go to target.warnings instead of failing the import. JSON errors are thrown and leave
 * any waypoints already added in target.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the waypoints of the app's own formats: mode 0 the JSON of JsonWriter
 * ({"waypoints":[{name, desc, lat, lon, alt, time}]}), mode 1 the CSV of CsvWriter
 * (header, then name;lat;lon;alt;desc).
 */
public final class ArchiveImporter extends GeoImporter {
    /**
     * Only 0 selects JSON; every other value takes the CSV path.
     */
    public final int mode;

    public ArchiveImporter(int mode) {
        this.mode = mode;
    }

    @Override
    public void importInto(Context context, ImportResult target, Uri uri, ProgressCallback progress)
            throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        // The stream is closed before any parsing, so a parse error can't leave it open.
        try (InputStream in = open(context, uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        if (mode == 0) {
            // A missing "waypoints" array, or an entry without lat or lon, throws JSONException
            // and ends the import.
            JSONArray array = new JSONObject(text.toString()).getJSONArray("waypoints");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // When "time" is absent the time is 0, and when "name" is absent the name is null.
                Waypoint wp = new Waypoint(o.getDouble("lat"), o.getDouble("lon"), o.optLong("time"), o.optString("name", null));
                wp.description = o.optString("desc", null);
                target.waypoints.add(wp);
                // The count includes any waypoints target held before this call.
                if (progress != null) progress.onProgress(target.waypoints.size());
            }
            return;
        }
        String[] lines = text.toString().split("\n");
        // the first line is the header
        for (int i = 1; i < lines.length; i++) {
            ArrayList<String> f = fields(lines[i]);
            // A blank line gives one empty field and is skipped without a warning.
            if (f.size() < 3) {
                continue;
            }
            try {
                // The altitude in field 3 is not read, and the time is always 0.
                Waypoint wp = new Waypoint(Double.parseDouble(f.get(1)), Double.parseDouble(f.get(2)), 0L, f.get(0));
                if (f.size() > 4 && !f.get(4).isEmpty()) wp.description = f.get(4);
                target.waypoints.add(wp);
                if (progress != null) progress.onProgress(target.waypoints.size());
            } catch (NumberFormatException e) {
                target.warnings.add(lines[i]);
            }
        }
    }

    /** The ';'-separated fields of a line; quoted fields may hold ';' and doubled quotes. */
    private static ArrayList<String> fields(String line) {
        ArrayList<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote gives one quote, e.g. "a""b" yields a"b.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cur.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cur.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ';') {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // The last field is always added, so "a;" gives the two fields "a" and "".
        out.add(cur.toString());
        return out;
    }
}
