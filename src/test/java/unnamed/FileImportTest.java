package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileImportTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void importedGpxFillsTheStores() throws Exception {
        File gpx = new File(ctx.getCacheDir(), "tour.gpx");
        try (FileWriter w = new FileWriter(gpx)) {
            w.write("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
                    + "<wpt lat=\"39.7\" lon=\"2.9\"><name>Puig</name></wpt>"
                    + "<trk><name>walk</name><trkseg><trkpt lat=\"39.7\" lon=\"2.9\"/><trkpt lat=\"39.71\" lon=\"2.9\"/></trkseg>"
                    + "<trkseg><trkpt lat=\"39.72\" lon=\"2.9\"/><trkpt lat=\"39.73\" lon=\"2.9\"/></trkseg></trk></gpx>");
        }
        assertEquals("Imported 1 waypoints and 1 tracks.", StorageUtils.importFile(ctx, Uri.fromFile(gpx)));
        // a single waypoint takes the file's name
        assertEquals(1, WaypointStore.getInstance(ctx).queryWaypoints("name=?", null, null, new String[]{"tour"}).size());
        assertEquals(ctx.getString(com.miberen.mallorca.R.string.import_unknown_format),
                StorageUtils.importFile(ctx, Uri.fromFile(new File(ctx.getCacheDir(), "notes.txt"))));
    }
}
