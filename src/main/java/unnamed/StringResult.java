package unnamed;

/** A text entered in a fragment. */
public final class StringResult extends FragmentResult {
    public final String value;

    public StringResult(String value) {
        this.value = value;
    }
}
