/*
 * Writes the Waypoint items into the given file as one JSON object and returns that same file. Any
 * I/O or JSON failure is rethrown unchecked.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own waypoint format: {"waypoints":[{name, desc, lat, lon, alt, time, icon, photo}]};
 * photo is the name of the attached photo file ("wp_photo_file"). mode 0, the only one.
 */
public final class JsonWriter extends PlainValueFacade {

    /**
     * The mode argument is ignored.
     */
    public JsonWriter(int mode) {
    }

    @Override
    public File writeFile(Context context, File file, List items, String name) {
        try {
            JSONArray array = new JSONArray();
            for (Object item : items) {
                // Every item must be a Waypoint; any other item throws ClassCastException.
                Waypoint wp = (Waypoint) item;
                JSONObject o = new JSONObject();
                o.put("name", wp.name);
                o.put("desc", wp.description);
                o.put("lat", wp.location.getLatitude());
                o.put("lon", wp.location.getLongitude());
                // "alt" appears only when the location has an altitude, so readers must treat it
                // as optional.
                if (wp.location.hasAltitude()) {
                    o.put("alt", wp.getAltitude());
                }
                o.put("time", wp.location.getTime());
                o.put("icon", wp.iconId);
                if (wp.hasExtra("wp_photo_file")) {
                    // Only the photo file's name is stored, not its path.
                    o.put("photo", ((File) wp.extras.get("wp_photo_file")).getName());
                }
                array.put(o);
            }
            // try-with-resources closes the writer even when the write fails.
            try (Writer w = new FileWriter(file)) {
                w.write(new JSONObject().put("waypoints", array).toString());
            }
        } catch (IOException | JSONException e) {
            // Wrapping the exception lets callers handle failures without checked exceptions.
            throw new RuntimeException(e);
        }
        return file;
    }
}
