package unnamed;

/** Bytes held in an array (d) from offset t(). */
public class ie0 extends me0 {
    public final byte[] d;

    public ie0(byte[] d) {
        this.d = d;
    }

    public int t() {
        return 0;
    }

    @Override
    public int size() {
        return d.length;
    }
}
