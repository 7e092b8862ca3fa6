package unnamed;

/**
 * A text result, e.g. the search text (request 2317).
 */
public final class StringResult extends FragmentResult {
    public final String value;

    public StringResult(String value) {
        this.value = value;
    }
}
