/*
 * A one-argument function with two behaviours chosen by kind: kind 0 rewraps a PackedSize keeping
 * only its low 32 bits, and kind 1 returns true for any input.
 */
package unnamed;

public final class ValueMapperLambda extends LambdaBase implements ResultFunction {
    public final int kind;

    public ValueMapperLambda(int i) {
        super(i);
        this.kind = 0;
    }

    public ValueMapperLambda(FilterOwner owner) {
        super(1);
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                // Keeps the lower 32 bits and clears the upper ones
                long packed = (int) (((PackedSize) obj).packedValue & 0xffffffffL) & 0xffffffffL | (long) 0 << 32;
                // Example: a value with 10 in the high half and 20 in the low half becomes one
                // with 0 and 20; masking after the int cast undoes the sign extension.
                return new PackedSize(packed);
            }
            default:
                return Boolean.TRUE;
        }
    }
}
