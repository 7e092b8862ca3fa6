/*
 * Checks the distance, speed and altitude strings in unit system 1 (metric) and unit system 2
 * (imperial), chosen through a static field of UnitFormatter2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UnitFormatter2Test {
    /**
     * unitSystem is static and shared by every test, so it is set back to metric after each one.
     */
    @After
    public void metric() {
        UnitFormatter2.unitSystem = 1;
    }

    @Test
    public void distanceMetricAndImperial() {
        UnitFormatter2.unitSystem = 1;
        assertEquals("1.50 km", UnitFormatter2.formatDistance(1500.0, false, null).format(null, DistanceUnit.NORMAL));
        assertEquals("850 m", UnitFormatter2.formatDistance(850.0, false, null).format(null, DistanceUnit.NORMAL));
        UnitFormatter2.unitSystem = 2;
        // 1500 m / 0.3048 = 4921.26 ft, shown as 4921 ft.
        assertEquals("4921 ft", UnitFormatter2.formatDistance(1500.0, false, null).format(null, DistanceUnit.NORMAL));
        assertEquals("2mi", UnitFormatter2.formatDistance(3218.688, true, null).format(null, DistanceUnit.SHORT));
    }

    @Test
    public void speedAndAltitude() {
        assertEquals("36 km/h", UnitFormatter2.formatSpeed(10.0, true, false, null).toString());
        UnitFormatter2.unitSystem = 2;
        // 10 m/s is 36 km/h or 22.37 mph, shown rounded; 1000 m is 3280.8 ft, shown as 3281 ft.
        assertEquals("22 mph", UnitFormatter2.formatSpeed(10.0, true, false, null).toString());
        assertEquals("3281 ft", UnitFormatter2.formatAltitude(1000.0, null).toString());
    }
}
