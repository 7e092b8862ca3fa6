package unnamed;

/**
 * What the measure mode measures: a path (length) or an area (area and perimeter). code is the
 * value stored with a measurement.
 */
public enum MeasureType {
    PATH(0),
    AREA(1);

    public final int code;

    MeasureType(int code) {
        this.code = code;
    }
}
