package unnamed;

/** Compose timing of ShareTarget's unidentified case. */
public final class Timing {
    public static final long UNSPECIFIED = Long.MIN_VALUE;

    private Timing() {
    }
}
