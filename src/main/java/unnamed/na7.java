package unnamed;

/** Window insets: b() left, d() top, c() right, a() bottom; a.i(type) the insets of a type. */
public final class na7 {
    public final Types a;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public na7(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.a = new Types();
    }

    public int a() {
        return bottom;
    }

    public int b() {
        return left;
    }

    public int c() {
        return right;
    }

    public int d() {
        return top;
    }

    public na7 f(int left, int top, int right, int bottom) {
        return new na7(left, top, right, bottom);
    }

    public final class Types {
        /** Only system bars are kept: every type answers them. */
        public hq2 i(int type) {
            return hq2.b(left, top, right, bottom);
        }
    }
}
