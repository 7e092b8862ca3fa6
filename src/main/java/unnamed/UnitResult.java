package unnamed;

/**
 * A chosen unit, e.g. of the measured area or path (requests 4565, 4566).
 */
public final class UnitResult extends FragmentResult {
    public final UnitType value;

    public UnitResult(UnitType value) {
        this.value = value;
    }
}
