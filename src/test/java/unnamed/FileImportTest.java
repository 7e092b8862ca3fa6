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

    @Test
    public void exportedWaypointsReadBackTheSame() throws Exception {
        WaypointStore store = WaypointStore.getInstance(ctx);
        Waypoint a = new Waypoint(39.71234, 2.91234, 1700000000000L, "Puig");
        a.setAltitude(1020f);
        java.util.ArrayList<Waypoint> wps = new java.util.ArrayList<>(java.util.Arrays.asList(a, new Waypoint(39.6, 3.1, 1700000000000L, "Cala")));
        for (ExportFormat f : new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML, ExportFormat.KMZ}) {
            File file = store.writeExportFile(ctx, f, ctx.getCacheDir(), "out", wps);
            long[] ids = store.importFile(ctx, f, Uri.fromFile(file), f.name(), null, null);
            java.util.ArrayList<Waypoint> back = store.getByIds(ids);
            assertEquals(f.name(), 2, back.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(f.name(), wps.get(i).name, back.get(i).name);
                assertEquals(wps.get(i).location.getLatitude(), back.get(i).location.getLatitude(), 1e-5);
                assertEquals(wps.get(i).location.getLongitude(), back.get(i).location.getLongitude(), 1e-5);
            }
            assertEquals(f.name(), 1020, back.get(0).getAltitude(), 0.5);
        }
        for (ExportFormat f : new ExportFormat[]{ExportFormat.CSV, ExportFormat.MIBEREN_WAYPOINT}) {
            String text = new String(java.nio.file.Files.readAllBytes(store.writeExportFile(ctx, f, ctx.getCacheDir(), "out", wps).toPath()));
            assertEquals(f.name(), true, text.contains("Puig") && text.contains("39.71234") && text.contains("Cala"));
        }
    }
}
