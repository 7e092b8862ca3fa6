/*
 * Writes GPX, GeoJSON and plain text files into the app's cache folder and runs them through the
 * import and export paths. Each step checks importFile's message together with what landed in the
 * waypoint, track and shape stores, and with the ids array importFile fills. The import screen is
 * driven by building the activity on a file URI. It is then polled through its pendingOutcome
 * while the main looper is idled. Lookups go by name or by returned id, so rows left by earlier
 * steps in the same test do not disturb the checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mapapp.wizard.ImportGeoDataActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileImportTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void importedGpxFillsTheStores() throws Exception {
        // The file holds one waypoint and one track split into two trkseg elements. The message
        // below counts 1 track, so the segments of one trk do not count as separate tracks.
        File gpx = file("tour.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
                + "<wpt lat=\"39.7\" lon=\"2.9\"><name>Puig</name></wpt>"
                + "<trk><name>walk</name><trkseg><trkpt lat=\"39.7\" lon=\"2.9\"/><trkpt lat=\"39.71\" lon=\"2.9\"/></trkseg>"
                + "<trkseg><trkpt lat=\"39.72\" lon=\"2.9\"/><trkpt lat=\"39.73\" lon=\"2.9\"/></trkseg></trk></gpx>");
        // importFile fills the slots of this array with the new rows' ids. The last step of this
        // test reads track ids from slot 1.
        assertEquals("Imported 1 waypoints and 1 tracks.", StorageUtils.importFile(ctx, Uri.fromFile(gpx), new long[3][]));
        // a single waypoint takes the file's name
        assertEquals(1, WaypointStore.getInstance(ctx).queryWaypoints("name=?", null, null, new String[]{"tour"}).size());
        // notes.txt is not created here. Its .txt extension alone is enough to get the
        // unknown-format message.
        assertEquals(ctx.getString(com.miberen.mallorca.R.string.import_unknown_format),
                StorageUtils.importFile(ctx, Uri.fromFile(new File(ctx.getCacheDir(), "notes.txt")), new long[3][]));
        // a waypoint's symbol gives its icon; the next waypoint takes neither that nor its time
        File marks = file("marks.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
                + "<wpt lat=\"39.7\" lon=\"2.9\"><time>2024-05-01T10:00:00Z</time><name>Cap</name><sym>Flag</sym></wpt>"
                + "<wpt lat=\"39.71\" lon=\"2.9\"><name>Cove</name></wpt></gpx>");
        StorageUtils.importFile(ctx, Uri.fromFile(marks), new long[3][]);
        WaypointStore store = WaypointStore.getInstance(ctx);
        // Cap's Flag symbol becomes icon id 1, while Cove, which has no sym element, stays at 0.
        assertEquals(1, store.queryWaypoints("name=?", null, null, new String[]{"Cap"}).get(0).iconId);
        Waypoint cove = store.queryWaypoints("name=?", null, null, new String[]{"Cove"}).get(0);
        assertEquals(0, cove.iconId);
        assertNotEquals(DateFormats.parseIsoTimeUTC("2024-05-01T10:00:00Z").getTime(), cove.location.getTime());
        // a point without time marks only its own track: the next one keeps its times
        File two = file("two.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
                + "<trk><name>am</name><trkseg><trkpt lat=\"39.7\" lon=\"2.9\"/></trkseg></trk>"
                + "<trk><name>pm</name><trkseg><trkpt lat=\"39.7\" lon=\"2.9\"><time>2024-05-01T18:00:00Z</time></trkpt>"
                + "<trkpt lat=\"39.71\" lon=\"2.9\"><time>2024-05-01T18:30:00Z</time></trkpt></trkseg></trk></gpx>");
        // Track "am" has one point without a time. Track "pm" has two points at 18:00 and 18:30,
        // so its duration must be 30 × 60 × 1000 = 1800000 ms. ids[1][1] is the second track, pm.
        long[][] ids = new long[3][];
        StorageUtils.importFile(ctx, Uri.fromFile(two), ids);
        assertEquals(1800000L, TrackRepositoryProvider.getInstance(ctx).getTrackById(ids[1][1]).duration);
    }

    @Test
    public void importScreenAnalysesAGeodataFileAndShowsTheErrorOfABrokenOne() throws Exception {
        File gpx = file("serra.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\"><metadata><name>Serra walk</name></metadata><trk><name>Serra walk</name>"
                + "<trkseg><trkpt lat=\"39.7\" lon=\"2.6\"/><trkpt lat=\"39.71\" lon=\"2.61\"/></trkseg></trk></gpx>");
        // analyse blocks until the screen's background analysis has set pendingOutcome.
        ImportGeoDataActivity a = analyse(gpx);
        // The metadata and the track both carry "Serra walk", so either one may fill the name
        // field.
        assertEquals("Serra walk", a.etName.getText().toString());
        assertEquals(1, a.pendingOutcome.getPrimaryCount());
        assertEquals("1 track", a.tvStatus.getText().toString());
        File broken = file("broken.gpx", "no gpx");
        // A file with no XML content shows the parser exception's simple class name and message in
        // the status line, instead of a count.
        assertEquals("SAXParseException: Content is not allowed in prolog.", analyse(broken).tvStatus.getText().toString());
    }

    /** A file of the cache folder holding [text]. */
    private File file(String name, String text) throws java.io.IOException {
        // FileWriter truncates an existing file, so a name can be written again with new text.
        File f = new File(ctx.getCacheDir(), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    /** The import screen on [file], once its analysis is done. */
    private static ImportGeoDataActivity analyse(File file) throws InterruptedException {
        ImportGeoDataActivity a = Robolectric.buildActivity(ImportGeoDataActivity.class, new Intent().setData(Uri.fromFile(file))).setup().get();
        // Polls at most 500 times with 20 ms between rounds (about 10 s). It idles the main looper
        // each round so results posted from the analysis reach the activity. If the analysis never
        // finishes, the activity is returned with pendingOutcome still null.
        for (int i = 0; i < 500 && a.pendingOutcome == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void exportedWaypointsReadBackTheSame() throws Exception {
        WaypointStore store = WaypointStore.getInstance(ctx);
        // Only the first waypoint gets an altitude. After each round trip it must come back as
        // 1020 within 0.5.
        Waypoint a = new Waypoint(39.71234, 2.91234, 1700000000000L, "Puig");
        a.setAltitude(1020f);
        java.util.ArrayList<Waypoint> wps = new java.util.ArrayList<>(java.util.Arrays.asList(a, new Waypoint(39.6, 3.1, 1700000000000L, "Cala")));
        // Each of these formats is written and then imported again, with the format name as the
        // import's display name. The index loop relies on getByIds returning the waypoints in the
        // order they were written.
        for (ExportFormat f : new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML, ExportFormat.KMZ}) {
            File file = store.writeExportFile(ctx, f, ctx.getCacheDir(), "out", wps);
            long[] ids = store.importFile(ctx, f, Uri.fromFile(file), f.name(), null, null);
            java.util.ArrayList<Waypoint> back = store.getByIds(ids);
            assertEquals(f.name(), 2, back.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(f.name(), wps.get(i).name, back.get(i).name);
                // A tolerance of 1e-5 degrees means a coordinate such as 39.71234 must survive to
                // five decimals.
                assertEquals(wps.get(i).location.getLatitude(), back.get(i).location.getLatitude(), 1e-5);
                assertEquals(wps.get(i).location.getLongitude(), back.get(i).location.getLongitude(), 1e-5);
            }
            assertEquals(f.name(), 1020, back.get(0).getAltitude(), 0.5);
        }
        // CSV and the app's own waypoint format are not read back. Their text only has to contain
        // both names and the latitude written to five decimals.
        for (ExportFormat f : new ExportFormat[]{ExportFormat.CSV, ExportFormat.MIBEREN_WAYPOINT}) {
            String text = new String(java.nio.file.Files.readAllBytes(store.writeExportFile(ctx, f, ctx.getCacheDir(), "out", wps).toPath()));
            assertEquals(f.name(), true, text.contains("Puig") && text.contains("39.71234") && text.contains("Cala"));
        }
    }

    @Test
    public void geoJsonFileImportsAsShapes() throws Exception {
        // The crs names EPSG:3857 (Web Mercator), so coordinates are in metres. The point at x
        // 333958.47, y 4807984.49 must come back as 39.6 N, 3.0 E.
        File merc = file("peaks.geojson", "{\"type\":\"FeatureCollection\",\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"urn:ogc:def:crs:EPSG::3857\"}},"
                + "\"features\":[{\"type\":\"Feature\",\"properties\":{\"title\":\"Puig\",\"ele\":1445},"
                + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[333958.47,4807984.49]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPolygon\",\"coordinates\":"
                + "[[[[0,0],[1000,0],[1000,1000],[0,0]]],[[[2000,0],[3000,0],[3000,1000],[2000,0]]]]}}]}");
        assertEquals("Imported 3 shapes.", StorageUtils.importFile(ctx, Uri.fromFile(merc), new long[3][]));
        JpcShapeStore store = JpcShapeStore.getInstance(ctx);
        MapShape shape = store.getShape(shapeId(store, "peaks"));
        assertEquals(3, shape.shapes.size());
        DatafieldItem peak = shape.shapes.get(0);
        assertEquals("Puig", peak.title);
        // The numeric property 1445 is kept as the string "1445" in infos, and the title property
        // becomes the item's title.
        assertEquals("1445", peak.infos.get("ele"));
        assertEquals(39.6, peak.position.latitude, 1e-6);
        assertEquals(3.0, peak.position.longitude, 1e-6);
        // ETRS89 / UTM 31N goes through the EPSG table
        File utm = file("utm.geojson", "{\"type\":\"FeatureCollection\",\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"urn:ogc:def:crs:EPSG::25831\"}},"
                + "\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[500000,4383362.67],[500000,4384000]]}}]}");
        assertEquals("Imported 1 shapes.", StorageUtils.importFile(ctx, Uri.fromFile(utm), new long[3][]));
        // An easting of 500000 lies on the central meridian of UTM zone 31, 3° E. The first
        // point's northing of 4383362.67 must convert to 39.6 N.
        assertEquals(39.6, store.loadShape(ctx, shapeId(store, "utm")).get(0).points.get(0).latitude, 1e-6);
    }

    /**
     * Searches the stored shape infos linearly for a name, which is the imported file's name
     * without its extension. If several share a name, the first in getShapeInfos order wins. It
     * returns -1 when nothing matches.
     */
    private static long shapeId(JpcShapeStore store, String name) {
        for (RouteBase info : store.getShapeInfos()) {
            if (name.equals(info.name)) {
                return info.id;
            }
        }
        return -1;
    }
}
