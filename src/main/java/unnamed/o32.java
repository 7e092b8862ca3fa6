package unnamed;

/** A web message payload: b is 0 for a string (c), 1 for an array buffer. */
public final class o32 {
    public final int b;
    public final String c;
    public final byte[] bytes;

    public o32(String text) {
        this.b = 0;
        this.c = text;
        this.bytes = null;
    }

    public o32(byte[] bytes) {
        this.b = 1;
        this.c = null;
        this.bytes = bytes;
    }
}
