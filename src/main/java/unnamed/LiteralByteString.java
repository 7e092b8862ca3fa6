/*
 * Implements a byte string backed by a whole byte array starting at the offset from getOffset,
 * which is 0 here. Reads, copies, hashing and writes all index the array from that offset, while
 * substring returns a BoundedByteString over the same array. Equality tries cheap checks first
 * (identity, size, cached hashes) and only then compares bytes through rangeEquals.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public class LiteralByteString extends ByteString {
    public final byte[] bytes;

    /**
     * The array reference is stored as given, so later writes to it show through; getClass()
     * forces a NullPointerException for a null array.
     */
    public LiteralByteString(byte[] bytes) {
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final ByteString substring(int i, int i2) {
        // checkRange yields the range length: substring(2, 5) on ten bytes gives 3 and a view
        // starting at getOffset() + 2.
        int length = ByteString.checkRange(i, i2, size());
        if (length == 0) {
            return ByteString.EMPTY;
        }
        return new BoundedByteString(this.bytes, getOffset() + i, length);
    }

    /**
     * Arguments are source index, target index and count, in that order.
     */
    @Override
    public void copyTo(int i, int i2, int i3, byte[] bArr) {
        System.arraycopy(this.bytes, i, bArr, i2, i3);
    }

    @Override
    public final void writeTo(ByteOutput output) throws IOException {
        output.write(this.bytes, getOffset(), size());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString) || size() != ((ByteString) obj).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        boolean z = obj instanceof LiteralByteString;
        if (!z) {
            // Byte strings of other kinds decide equality through their own equals.
            return obj.equals(this);
        }
        LiteralByteString literalByteString = (LiteralByteString) obj;
        int i = this.hash;
        int i2 = literalByteString.hash;
        // A hash of 0 means not yet computed, so cached hashes only rule out equality when both
        // are set and differ.
        if (i != 0 && i2 != 0 && i != i2) {
            return false;
        }
        return rangeEquals(literalByteString, 0, size());
    }

    /**
     * Compares this string's first length bytes with the other's bytes starting at offset; an
     * offset plus length past the other's size throws IllegalArgumentException.
     */
    public final boolean rangeEquals(LiteralByteString otherLiteralByteString, int offset, int length) {
        if (length > otherLiteralByteString.size()) {
            RangeChecks.failLengthTooLarge(length, size());
            return false;
        }
        if (offset + length <= otherLiteralByteString.size()) {
            byte[] otherBytes = otherLiteralByteString.bytes;
            int end = getOffset() + length;
            int index = getOffset();
            int other = otherLiteralByteString.getOffset() + offset;
            while (index < end) {
                if (this.bytes[index] != otherBytes[other]) {
                    return false;
                }
                index++;
                other++;
            }
            return true;
        }
        int size = otherLiteralByteString.size();
        String message = MessageBuilders.startMessage(offset, length, "Ran off end of other: ", ", ", ", ").append(size).toString();
        throw new IllegalArgumentException(message);
    }

    public int getOffset() {
        return 0;
    }

    @Override
    public final int getTreeDepth() {
        return 0;
    }

    @Override
    public final boolean isBalanced() {
        return true;
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        int offset2 = getOffset() + offset;
        Charset charset = Internal.UTF_8;
        for (int i = offset2; i < offset2 + length; i++) {
            // Bytes enter as signed values, so starting from h = 0 a byte 0xFF adds -1.
            h = (h * 31) + this.bytes[i];
        }
        return h;
    }

    @Override
    public final CodedInputStream newCodedInput() {
        return CodedInputStream.newInstance(this.bytes, getOffset(), size());
    }
}
