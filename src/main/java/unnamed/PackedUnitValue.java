/*
 * Wraps a long that packs a float in its low 32 bits and a unit-type index in bits 32 to 39.
 * Equality, hashing and text all come from the raw long.
 */
package unnamed;

public final class PackedUnitValue {
    public static final UnitType[] unitTypes = new UnitType[]{new UnitType(0L), new UnitType(4294967296L), new UnitType(8589934592L)};
    public final long packedValue;
    public static final long unspecifiedValue = Packing.pack(Float.NaN, 0L);

    public PackedUnitValue(long j) {
        packedValue = j;
    }

    public static final boolean packedEquals(long actual, long expected) {
        return actual == expected;
    }

    public static final long unitTypeOf(long j) {
        // Masks out bits 32 to 39 to get an index. Indexes 0, 1 and 2 give 0, 1<<32 and 2<<32; a
        // larger index throws ArrayIndexOutOfBoundsException.
        return unitTypes[(int) ((j & 1095216660480L) >>> 32)].value;
    }

    public static final float floatValueOf(long j) {
        return Float.intBitsToFloat((int) (j & 4294967295L));
    }

    /**
     * Type 0 reads Unspecified, types 1 and 2 print the float, and anything else reads Invalid.
     * For example, index 1 with the bits of 2.5f below prints 2.5.
     */
    public static String describe(long j) {
        long unitTypeAsLong = unitTypeOf(j);
        if (UnitType.matches(unitTypeAsLong, 0L)) {
            return "Unspecified";
        }
        if (UnitType.matches(unitTypeAsLong, 4294967296L)) {
            return floatValueOf(j) + "";
        } else if (UnitType.matches(unitTypeAsLong, 8589934592L)) {
            return floatValueOf(j) + "";
        } else {
            return "Invalid";
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PackedUnitValue) && this.packedValue == ((PackedUnitValue) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return describe(this.packedValue);
    }
}
