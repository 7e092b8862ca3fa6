/*
 * Wraps one byte as a ValueWrapper. getValue returns it boxed as a Byte, and equality and hashing
 * compare only the byte, so equal wrappers hash alike.
 */
package unnamed;

public final class ByteWrapper extends ValueWrapper {

    public final byte value;

    public ByteWrapper(byte value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ByteWrapper)) return false;
        ByteWrapper that = (ByteWrapper) other;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(value);
    }
}
