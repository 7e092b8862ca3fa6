package unnamed;

/** The shared distance calculator. */
public final class Distances {
    public static final DistanceCalculator CALCULATOR = new DistanceCalculator();

    private Distances() {
    }
}
