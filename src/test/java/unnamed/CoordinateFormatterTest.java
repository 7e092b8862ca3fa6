/*
 * Checks each coordinate format on fixed inputs: decimal degrees, degrees and minutes,
 * degrees-minutes-seconds, and UTM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateFormatterTest {
    @Test
    public void formatsEachSetting() {
        assertEquals("39.569600 -2.650200", new CoordinateFormatter(CoordinateFormatter.LATLON, "epsg:4326").formatCoordinates(39.5696, -2.6502, " "));
        // Minutes are 0.5696 × 60 = 34.176 and 0.6502 × 60 = 39.012; the negative longitude
        // becomes W.
        assertEquals("N 39° 34.176' W 2° 39.012'", new CoordinateFormatter(CoordinateFormatter.DM, "epsg:4326").formatCoordinates(39.5696, -2.6502, " "));
        // 39.99999° gives 59' 59.964", which rounds to 60.0" and carries into 40° 00' 00.0".
        assertEquals("N 40° 00' 00.0\" E 2° 00' 00.0\"", new CoordinateFormatter(CoordinateFormatter.DMS, "epsg:4326").formatCoordinates(39.99999, 2.0, " "));
        // Zone (151.2093 + 180) / 6 = 55.2 gives 56; latitude -33.87 falls in band H.
        assertEquals("56H 334369 6250948", new CoordinateFormatter(CoordinateFormatter.UTM, "epsg:4326").formatCoordinates(-33.8688, 151.2093, " "));
    }
}
