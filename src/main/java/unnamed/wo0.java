package unnamed;

/** Protobuf-style output: keys and varints into a byte stream; a is the writer over it. */
public final class wo0 {
    public final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    public TaggedAdapter a;

    /** Writes the key of field i with wire type. */
    public void p(int i, int type) {
        q((i << 3) | type);
    }

    /** Writes a varint. */
    public void q(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public void l(byte[] bytes, int offset, int length) {
        out.write(bytes, offset, length);
    }
}
