package unnamed;

/** Factory made of several entries, tried in order. */
public final class nea {
    public final rma[] entries;

    public nea(rma[] entries) {
        this.entries = entries;
    }
}
