/*
 * Plain JUnit tests, without Robolectric, of UTM conversion and bounding boxes. They cover a round
 * trip from Sydney to UTM and back, the zone rule in the Norway exception area, the polar limit,
 * and a box's union, containment and string round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {
    @Test
    public void utmOfSydneyAndBack() {
        UtmConverter converter = new UtmConverter();
        UtmResult utm = new UtmResult();
        // A southern latitude gives band H in zone 56. Easting and northing must match within 1 m,
        // and the round trip must return within 1e-7 degrees.
        converter.toUtm(new GeoPoint(-33.8688, 151.2093), utm);
        assertEquals("56H", utm.getZoneDescriptor());
        assertEquals(334368.6, utm.easting, 1.0);
        assertEquals(6250948.3, utm.northing, 1.0);
        GeoPoint back = converter.toLatLon(utm, new GeoPoint());
        assertEquals(-33.8688, back.latitude, 1e-7);
        assertEquals(151.2093, back.longitude, 1e-7);
    }

    @Test
    public void utmZoneOfNorwayAndRange() {
        // At 60° N 5° E the plain 6° rule gives floor((5 + 180) / 6) + 1 = 31. Expecting 32 shows
        // that the widened Norway zone 32V is applied.
        assertEquals(32, UtmConverter.getZoneNumber(5.0, 60.0));
        // For 32V the expected 3.0 is the western edge of the widened zone, not the 6° E edge of
        // the regular grid.
        assertEquals(3.0, UtmConverter.getZoneLongitude(32, "V"), 0.0);
        try {
            // 85° N lies beyond UTM's upper limit of 84° N, so toUtm must throw. Reaching the next
            // line fails the test.
            new UtmConverter().toUtm(85.0, 0.0, new UtmResult(), false);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void boundingBoxUnionContainsAndString() {
        // The read-back below shows the argument order is north, east, south, west. After the
        // union the box is north 40, south 38, east 4, west 2.
        BoundingBox box = new BoundingBox(40.0, 3.0, 39.0, 2.0);
        box.union(new BoundingBox(39.5, 4.0, 38.0, 2.5));
        assertTrue(box.contains(new GeoPoint(38.5, 3.5)));
        assertFalse(box.contains(new GeoPoint(41.0, 3.5)));
        BoundingBox read = BoundingBox.fromBBoxString(box.toBBoxString());
        assertEquals(40.0, read.north, 0.0);
        assertEquals(38.0, read.south, 0.0);
        assertEquals(4.0, read.east, 0.0);
        assertEquals(2.0, read.west, 0.0);
    }
}
