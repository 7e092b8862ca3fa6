/*
 * Records GPS readings into TrackRepositoryProvider, saves them as tracks and reads them back, and
 * round-trips tracks through import and export. insertPoint appends to the current recording, and
 * insertCurrentSegment starts a new segment in it. saveCurrentTrack turns the recording into a
 * stored track and empties it. getTrack takes a segment index, where -1 yields all segments. The
 * stats dialog test shows the totals of two saved tracks, and the last tests cover GPX segments
 * and KML, KMZ, CSV and TCX files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackRepositoryProviderTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(ctx);

    /**
     * Only position and time are set; the times given below decide each track's duration.
     */
    private static Location fix(double lat, double lon, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        return l;
    }

    @Test
    public void recordedPointsMoveToTheSavedTrack() {
        long now = System.currentTimeMillis();
        store.insertPoint(fix(39.0, 2.0, now), 1f, 0f, null);
        store.insertPoint(fix(39.001, 2.0, now + 1000), 1f, 0f, null);
        assertTrue(store.hasRecordedPoints());
        // The Track4 passed in carries only the name. The stored distance, point count and
        // duration come from the recorded points.
        long id = store.saveCurrentTrack(new Track4(-1, "walk", null, null, 0, 0, 0, 0, 0));
        assertFalse(store.hasRecordedPoints());
        Track4 track = store.getTrackById(id);
        assertEquals(2, track.points);
        // 0.001 degree of latitude is about 111 m, and the two points are 1000 ms apart.
        assertEquals(111.0, track.distance, 1.0);
        assertEquals(1000L, track.duration);
        assertEquals(2, store.getTrack(id, -1).pointCount());
    }

    @Test
    public void aPauseSplitsTheRecordingIntoSegments() {
        long now = System.currentTimeMillis();
        store.insertPoint(fix(39.0, 2.0, now), 1f, 0f, null);
        store.insertPoint(fix(39.001, 2.0, now + 1000), 1f, 0f, null);
        // The third point goes into a new segment, so the recording has segments of two points and
        // one point.
        store.insertCurrentSegment();
        store.insertPoint(fix(39.002, 2.0, now + 2000), 1f, 0f, null);
        assertEquals(2, store.loadRecordedTrack().segments.size());
        long id = store.saveCurrentTrack(new Track4(-1, "walk", null, null, 0, 0, 0, 0, 0));
        assertEquals(2, store.getTrackById(id).segments);
        // Index 1 picks the second segment, which holds the single point recorded after the split.
        assertEquals(1, store.getTrack(id, 1).pointCount());
    }

    @Test
    public void statsDialogCountsAndSumsTracks() {
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            // Both tracks use the same two points, so each is about 111 m long and the sum starts
            // with 222.
            store.insertPoint(fix(39.0, 2.0, 1000), 1f, 0f, null);
            store.insertPoint(fix(39.001, 2.0, 2000), 1f, 0f, null);
            ids[i] = store.saveCurrentTrack(new Track4(-1, "t" + i, null, null, 0, 0, 0, 0, 0));
        }
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        TracksStatsFragment dialog = new TracksStatsFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putLongArray("trackIds", ids);
        dialog.setArguments(args);
        // showNow attaches the dialog at once, so its view is ready for the lookups below.
        dialog.showNow(activity.getSupportFragmentManager(), "stats");
        android.view.View v = dialog.requireView();
        assertEquals("2", ((android.widget.TextView) v.findViewById(com.miberen.mallorca.R.id.tv_count)).getText().toString());
        assertTrue(((android.widget.TextView) v.findViewById(com.miberen.mallorca.R.id.tv_distance_sum)).getText().toString().startsWith("222"));
    }

    @Test
    public void gpxImportKeepsSegmentsAndFlags() throws Exception {
        File gpx = new File(ctx.getCacheDir(), "t.gpx");
        try (FileWriter w = new FileWriter(gpx)) {
            w.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>T</name>"
                    + "<trkseg><trkpt lat=\"39\" lon=\"2\"><ele>5</ele><time>2024-05-01T10:00:00Z</time></trkpt>"
                    + "<trkpt lat=\"39.001\" lon=\"2\"><ele>6</ele><time>2024-05-01T10:01:00Z</time></trkpt></trkseg>"
                    + "<trkseg><trkpt lat=\"39.002\" lon=\"2\"><ele>7</ele><time>2024-05-01T10:02:00Z</time></trkpt></trkseg>"
                    + "</trk></gpx>");
        }
        // The name passed in replaces the GPX name T.
        long[] ids = store.importTrack(ctx, ExportFormat.GPX, Uri.fromFile(gpx), "Mine", null, null);
        Track4 track = store.getTrackById(ids[0]);
        assertEquals("Mine", track.name);
        // The import marks the track as imported, and the ele and time elements set its time and
        // altitude flags.
        assertTrue(track.imported && track.hasTime && track.hasAltitude);
        assertEquals(2, store.getTrack(ids[0], -1).segments.size());
        // The second trkseg holds one point.
        assertEquals(1, store.getTrack(ids[0], 1).pointCount());
    }

    @Test
    public void exportedFilesReadBackGiveTheSamePoints() throws Exception {
        long now = 1_700_000_000_000L;
        store.insertPoint(fix(39.0, 2.0, now), 1f, 0f, null);
        store.insertPoint(fix(39.001, 2.001, now + 1000), 1f, 0f, null);
        long id = store.saveCurrentTrack(new Track4(-1, "walk", null, null, 0, 0, 0, 0, 0));
        for (ExportFormat f : new ExportFormat[]{ExportFormat.GPX, ExportFormat.KML, ExportFormat.KMZ}) {
            File out = store.export(ctx, f, ctx.getCacheDir(), "rt", new long[]{id});
            if (f == ExportFormat.KML) {
                // the track's SchemaData refers to a Schema declared with that id
                assertTrue(new String(java.nio.file.Files.readAllBytes(out.toPath())).contains("<Schema id=\"schema\">"));
            }
            long back = store.importTrack(ctx, f, Uri.fromFile(out), null, null, null)[0];
            TrackSegment t = store.getTrack(back, -1);
            // The format name is the assert message, so a failure names the format that lost
            // points.
            assertEquals(f.name(), 2, t.pointCount());
            // The second point's longitude, 2.001, must survive each export and import to within
            // 1e-6.
            assertEquals(2.001, t.segments.get(0).points.get(1).longitude, 1e-6);
        }
        // CSV is only exported and searched for the latitude text; it is not imported back.
        File csv = store.export(ctx, ExportFormat.CSV, ctx.getCacheDir(), "rt", new long[]{id});
        assertTrue(new String(java.nio.file.Files.readAllBytes(csv.toPath())).contains("39.001"));
        File tcx = new File(ctx.getCacheDir(), "t.tcx");
        try (FileWriter w = new FileWriter(tcx)) {
            w.write("<TrainingCenterDatabase><Activities><Activity><Lap><Track><Trackpoint><Time>2024-05-01T10:00:00Z</Time>"
                    + "<Position><LatitudeDegrees>39</LatitudeDegrees><LongitudeDegrees>2</LongitudeDegrees></Position></Trackpoint>"
                    + "</Track></Lap></Activity></Activities></TrainingCenterDatabase>");
        }
        // A TCX file with one Trackpoint imports as a track of one point.
        assertEquals(1, store.getTrack(store.importTrack(ctx, ExportFormat.TCX, Uri.fromFile(tcx), "Run", null, null)[0], -1).pointCount());
    }
}
