package unnamed;

/** A number chosen in a fragment, e.g. a datafield type. */
public final class ValueResult extends FragmentResult {
    public final int value;

    public ValueResult(int value) {
        this.value = value;
    }
}
