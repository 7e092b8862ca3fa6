/*
 * Round-trips an ISO 8601 UTC time and parses one with milliseconds and an offset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatsTest {
    @Test
    public void isoTimesOfGpx() throws Exception {
        long t = DateFormats.parseIsoTimeUTC("2024-05-01T10:20:30Z").getTime();
        assertEquals("2024-05-01T10:20:30Z", DateFormats.formatIso(t));
        // 12:20:30.250 at +02:00 is 10:20:30.250 UTC, which is 250 ms after t.
        assertEquals(t + 250, DateFormats.parseIsoTimeUTC("2024-05-01T12:20:30.250+02:00").getTime());
    }
}
