package unnamed;

/** Menu provider wrapping a target (a) that prepares the menu. */
public final class t42 implements p34 {
    public final s59 a;

    public t42(s59 a) {
        this.a = a;
    }
}
