package unnamed;

/**
 * Smooths bearings (degrees) over the last n values. The mean is taken of unit vectors, so that
 * 359 and 1 average to 0 and not 180.
 */
public final class AngleSmoother {
    private final double[] sines;
    private final double[] cosines;
    private int count;
    private int next;

    public AngleSmoother(int size) {
        sines = new double[size];
        cosines = new double[size];
    }

    /**
     * Adds the bearing and returns the smoothed bearing in 0..360.
     */
    public float smooth(float bearing) {
        double rad = Math.toRadians(bearing);
        sines[next] = Math.sin(rad);
        cosines[next] = Math.cos(rad);
        next = (next + 1) % sines.length;
        if (count < sines.length) {
            count++;
        }
        double sin = 0.0;
        double cos = 0.0;
        for (int i = 0; i < count; i++) {
            sin += sines[i];
            cos += cosines[i];
        }
        float mean = (float) Math.toDegrees(Math.atan2(sin, cos));
        return mean < 0.0F ? mean + 360.0F : mean;
    }
}
