package unnamed;

/**
 * Values of a measurement, filled by MeasureState.calculate: length (or perimeter) in metres, area
 * in square metres.
 */
public final class MeasureFormats {
    public double length;
    public double area;
}
