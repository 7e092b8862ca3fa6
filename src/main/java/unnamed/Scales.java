package unnamed;

/** Compose scale of ShareTarget's unidentified case. */
public final class Scales {
    private Scales() {
    }

    public static float[] of(float scale) {
        return new float[]{scale, scale};
    }
}
