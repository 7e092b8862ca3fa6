package unnamed;

/** Holder of a web message port. */
public final class f46 {
    public final int kind;
    public Object b;

    public f46(int kind, boolean unused) {
        this.kind = kind;
    }
}
