/*
 * Packs a colour into one long and unpacks it. The low 6 bits hold a colour space id that indexes
 * ColorSpaces.byId, and the other bits hold the components. Id 0 stores 8-bit alpha, red, green
 * and blue from the top byte down. Any other id stores red, green and blue as half-precision
 * floats and alpha as a 10-bit field in bits 6 to 15. The static getters read either layout,
 * withAlpha and transformColor build new packed values from old ones, and instances only wrap one
 * long for equality, hashing and printing.
 */
package unnamed;

public final class ColorValue {
    public static final int ColorSpaceId;
    public static final long Black;
    public static final long LightGray;
    public static final long White;
    public static final long Red;
    public static final long Blue;
    public static final long Transparent;
    public static final long Unspecified;
    public final long packedValue;

    static {
        ColorSpaceId = 0;
        Black = FileNameBuilder.fromArgb(4278190080L);
        FileNameBuilder.fromArgb(4282664004L);
        FileNameBuilder.fromArgb(4287137928L);
        LightGray = FileNameBuilder.fromArgb(4291611852L);
        White = FileNameBuilder.fromArgb(4294967295L);
        Red = FileNameBuilder.fromArgb(4294901760L);
        FileNameBuilder.fromArgb(4278255360L);
        Blue = FileNameBuilder.fromArgb(4278190335L);
        FileNameBuilder.fromArgb(4294967040L);
        FileNameBuilder.fromArgb(4278255615L);
        FileNameBuilder.fromArgb(4294902015L);
        Transparent = FileNameBuilder.fromInt(0);
        Unspecified = FileNameBuilder.fromComponents(0.0f, 0.0f, 0.0f, 0.0f, ColorSpaces.unspecified);
    }

    public ColorValue(long j) {this.packedValue = j;}

    /**
     * Converts a packed colour to colorSpace through a connector between the colour's own space
     * and the target.
     */
    public static final long transformColor(long j, ColorSpaceModel colorSpace) {
        ColorConnector connector;
        ColorSpaceModel source = getColorSpace(j);
        int i = source.id;
        int i2 = colorSpace.id;
        // A negative id on either side skips the cache, so a new connector is built on every such
        // call.
        if ((i | i2) < 0) {
            connector = LocationUtils.connect(source, colorSpace);
        } else {
            IntKeyMap connectors = ConnectorCache.connectors;
            // The key puts the source id in the low 6 bits and the target id above it; for example
            // source 0 and target 5 give 0 | 320 = 320. Pairs get distinct keys while source ids
            // stay below 64.
            int i3 = i | (i2 << 6);
            Object b = connectors.get(i3);
            if (b == null) {
                b = LocationUtils.connect(source, colorSpace);
                connectors.set(i3, b);
            }
            connector = (ColorConnector) b;
        }
        return connector.transform(j);
    }

    public static long withAlpha(float f, long j) {
        // Keeps red, green, blue and the colour space and replaces alpha with f; the old alpha is
        // not used.
        return FileNameBuilder.fromComponents(getRed(j), getGreen(j), getBlue(j), f, getColorSpace(j));
    }

    public static final float getAlpha(long j) {
        // Example: an opaque id-0 colour has 255 in the top byte and gives 1.0; in the other
        // layout a 10-bit alpha of 1023 also gives 1.0.
        if ((j & 63) == 0) {
            return ((float) UnsignedConversions.toDouble((j >>> 56) & 255)) / 255.0f;
        }
        return ((float) UnsignedConversions.toDouble((j >>> 6) & 1023)) / 1023.0f;
    }

    public static final float getBlue(long j) {
        if ((j & 63) == 0) {
            return ((float) UnsignedConversions.toDouble((j >>> 32) & 255)) / 255.0f;
        }
        // Half-precision float in bits 16..31
        short s = (short) ((j >>> 16) & 65535);
        // Splits the half into sign, 5-bit exponent and 10-bit mantissa. Exponent 0 means zero or
        // subnormal, 31 means infinity or NaN, and any other exponent is rebased by 112 with the
        // mantissa shifted up 13 bits into float position.
        int i = (s & 65535) >>> 10;
        int i2 = s & 1023;
        int i3 = s & 32768;
        int i4 = i & 31;
        int i5 = 0;
        // Exponent 0 with mantissa 0 falls through with all fields zero, giving +0.0 or -0.0 by
        // the sign bit.
        if (i4 == 0) {
            if (i2 != 0) {
                float intBitsToFloat = Float.intBitsToFloat(i2 + 1056964608) - HalfFloat.subnormalOffset;
                return i3 == 0 ? intBitsToFloat : -intBitsToFloat;
            }
        } else if (i4 != 31) {
            i5 = i4 + 112;
            i2 <<= 13;
        } else {
            i5 = 255;
            i2 <<= 13;
            if (i2 != 0) {
                // ORs in the float's top mantissa bit, so a half NaN widens to a quiet float NaN.
                i2 |= 4194304;
            }
        }
        return Float.intBitsToFloat(i5 << 23 | i3 << 16 | i2);
    }

    public static final ColorSpaceModel getColorSpace(long j) {
        // The id is the low 6 bits, so byId needs an entry for every id that a packed value can
        // carry.
        return ColorSpaces.byId[(int) (j & 63)];
    }

    public static final float getGreen(long j) {
        if ((j & 63) == 0) {
            return ((float) UnsignedConversions.toDouble((j >>> 40) & 255)) / 255.0f;
        }
        // Half-precision float in bits 32..47
        short s = (short) ((j >>> 32) & 65535);
        // Decoded exactly as in getBlue.
        int i = (s & 65535) >>> 10;
        int i2 = s & 1023;
        int i3 = s & 32768;
        int i4 = i & 31;
        int i5 = 0;
        if (i4 == 0) {
            if (i2 != 0) {
                float intBitsToFloat = Float.intBitsToFloat(i2 + 1056964608) - HalfFloat.subnormalOffset;
                return i3 == 0 ? intBitsToFloat : -intBitsToFloat;
            }
        } else if (i4 != 31) {
            i5 = i4 + 112;
            i2 <<= 13;
        } else {
            i5 = 255;
            i2 <<= 13;
            if (i2 != 0) {
                i2 |= 4194304;
            }
        }
        return Float.intBitsToFloat(i5 << 23 | i3 << 16 | i2);
    }

    public static final float getRed(long j) {
        if ((j & 63) == 0) {
            return ((float) UnsignedConversions.toDouble((j >>> 48) & 255)) / 255.0f;
        }
        // Half-precision float in bits 48..63
        short s = (short) ((j >>> 48) & 65535);
        // Decoded exactly as in getBlue.
        int i = (s & 65535) >>> 10;
        int i2 = s & 1023;
        int i3 = s & 32768;
        int i4 = i & 31;
        int i5 = 0;
        if (i4 == 0) {
            if (i2 != 0) {
                float intBitsToFloat = Float.intBitsToFloat(i2 + 1056964608) - HalfFloat.subnormalOffset;
                return i3 == 0 ? intBitsToFloat : -intBitsToFloat;
            }
        } else if (i4 != 31) {
            i5 = i4 + 112;
            i2 <<= 13;
        } else {
            i5 = 255;
            i2 <<= 13;
            if (i2 != 0) {
                i2 |= 4194304;
            }
        }
        return Float.intBitsToFloat(i5 << 23 | i3 << 16 | i2);
    }

    public static String colorToString(long j) {
        // Builds "Color(" with the four components separated by ", ", then hands the builder, the
        // colour space name and ')' to StringBuilderUtils.appendWithSuffix.
        StringBuilder D = new StringBuilder("Color(");
        D.append(getRed(j));
        D.append(", ");
        D.append(getGreen(j));
        D.append(", ");
        D.append(getBlue(j));
        D.append(", ");
        D.append(getAlpha(j));
        D.append(", ");
        return StringBuilderUtils.appendWithSuffix(D, getColorSpace(j).name, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode use only the packed bits, so the same components in different
        // colour spaces are different values.
        return (obj instanceof ColorValue) && this.packedValue == ((ColorValue) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return colorToString(this.packedValue);
    }
}
