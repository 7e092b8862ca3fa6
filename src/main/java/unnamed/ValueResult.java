package unnamed;

/**
 * A chosen number, e.g. the datafield picked for a slot (request 2310).
 */
public final class ValueResult extends FragmentResult {
    public final int value;

    public ValueResult(int value) {
        this.value = value;
    }
}
