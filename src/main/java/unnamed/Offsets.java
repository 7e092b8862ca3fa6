package unnamed;

/** Compose offset of ShareTarget's unidentified case. */
public final class Offsets {
    private Offsets() {
    }

    public static float[] create() {
        return new float[2];
    }
}
