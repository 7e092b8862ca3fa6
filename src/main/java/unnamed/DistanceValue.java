package unnamed;

import android.content.Context;

/**
 * A formatted number and its unit, as UnitFormatter2 fills it.
 */
public final class DistanceValue {
    public UnitType unit;
    public String value;

    public DistanceValue(UnitType unit, String value) {
        this.unit = unit;
        this.value = value;
    }

    public DistanceValue set(UnitType unit, String value) {
        this.unit = unit;
        this.value = value;
        return this;
    }

    public String getUnitLabel(Context context, DistanceUnit style) {
        return unit == null ? "" : unit.symbol;
    }

    /** The value with its unit, e.g. "1.25 km"; degrees always follow without a space. */
    public String format(Context context, DistanceUnit style) {
        String label = getUnitLabel(context, style);
        if (label.isEmpty() || style == DistanceUnit.SHORT || unit == UnitType.DEGREES) {
            return value + label;
        }
        return value + " " + label;
    }

    public String toText(Context context, DistanceUnit style) {
        return format(context, style);
    }

    @Override
    public String toString() {
        return format(null, DistanceUnit.NORMAL);
    }
}
