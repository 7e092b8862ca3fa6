/*
 * Writes a battery level and charging flag into the holder's bundle, nested under "device" and
 * then "battery". writeTo casts the holder to BundleHolder, so a holder of any other type throws
 * ClassCastException.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryStateWriter implements StateWriter {

    public final double batteryLevel;
    public final boolean charging;

    public BatteryStateWriter(double level, boolean isCharging) {
        this.batteryLevel = level;
        this.charging = isCharging;
    }

    @Override
    public void writeTo(Object holder) {
        Bundle bundle = ((BundleHolder) holder).bundle;
        Bundle deviceData = BundleHelper.childBundle(bundle, "device");
        // Each child bundle is stored back under its key, so the values written below end up
        // inside the holder's bundle.
        bundle.putBundle("device", deviceData);
        Bundle batteryData = BundleHelper.childBundle(deviceData, "battery");
        deviceData.putBundle("battery", batteryData);
        batteryData.putBoolean("is_charging", charging);
        batteryData.putDouble("battery_level", batteryLevel);
    }

    @Override
    public void ignore(Object value) {
    }
}
