/*
 * Checks elevation gain, loss and interpolation over a short profile, and seeking along a recorded
 * walk.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElevationDataTest {
    @Test
    public void gainLossAndWalkPosition() {
        ElevationData data = new ElevationData();
        data.compute(Arrays.asList(new GeoPoint(39.0, 2.0, 100.0), new GeoPoint(39.001, 2.0, 150.0),
                new GeoPoint(39.002, 2.0, Double.NaN), new GeoPoint(39.003, 2.0, 120.0)), null);
        assertTrue(data.hasData);
        // The NaN point is skipped: 100 to 150 is +50, and 150 to 120 is -30.
        assertEquals(50.0, data.elevationGain, 1e-9);
        assertEquals(30.0, data.elevationLoss, 1e-9);
        // Halfway to the second point, the value interpolates between 100 and 150 to 125.
        assertEquals(125.0, data.getValueAt(data.points.get(1).distance / 2), 1e-6);

        WalkTrackState walk = new WalkTrackState(Arrays.asList(new TrackPoint(39.0, 2.0, 100f, 0f, 0f, 0f, 1000L),
                new TrackPoint(39.001, 2.0, 200f, 0f, 0f, 0f, 11000L)));
        ElevationStats s = new ElevationStats();
        // 5 s into a 10 s walk is halfway, so the altitude is 150 and the latitude 39.0005.
        walk.seekTo(walk.startMillis + 5000L, s);
        assertEquals(150.0, s.altitude, 1e-6);
        assertEquals(39.0005, s.point.latitude, 1e-9);
    }
}
