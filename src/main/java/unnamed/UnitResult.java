package unnamed;

/** A unit chosen in a fragment. */
public final class UnitResult extends FragmentResult {
    public final UnitType value;

    public UnitResult(UnitType value) {
        this.value = value;
    }
}
