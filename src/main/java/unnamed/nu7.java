package unnamed;

/** Wraps a value with a kind. */
public final class nu7 {
    public final Object value;
    public final int kind;

    public nu7(Object value) {
        this(value, 0);
    }

    public nu7(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
