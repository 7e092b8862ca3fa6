package unnamed;

/** Insets: a left, b top, c right, d bottom. */
public final class hq2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    private hq2(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public static hq2 b(int left, int top, int right, int bottom) {
        return new hq2(left, top, right, bottom);
    }
}
