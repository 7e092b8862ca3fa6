package unnamed;

/** Factory entry by kind. */
public final class bia implements rma {
    public final int kind;

    public bia(int kind) {
        this.kind = kind;
    }
}
