package unnamed;

/**
 * Rounding to grid steps.
 */
public final class GridMath {
    private GridMath() {
    }

    /** The largest multiple of step not above value, e.g. 431 234 with step 1 000 gives 431 000. */
    public static double floorToStep(double value, double step) {
        return Math.floor(value / step) * step;
    }

    /** The smallest multiple of step not below value. */
    public static double ceilToStep(double value, double step) {
        return Math.ceil(value / step) * step;
    }

    /**
     * The power of ten of the leading digit, e.g. 4 500 000 gives 6; below 1 gives 0. As the top
     * level of UtmGridOverlay.getTickLevel it keeps levels within 0 to 3.
     */
    public static int digitCount(double value) {
        double v = Math.abs(value);
        return v < 1.0d ? 0 : (int) Math.floor(Math.log10(v));
    }
}
