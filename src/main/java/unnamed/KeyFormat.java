package unnamed;

/**
 * Builds a key or URL from a prefix, three numbers and an optional suffix.
 */
public abstract class KeyFormat {

    public final String prefix;

    public final String suffix;

    protected KeyFormat(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public abstract String format(int itemId, long dataKey, long propertyNumber);

    public abstract String getNamespace();

    /** The tile URL for zoom z and tile x/y. */
    public final String getUrl(int z, long x, long y) {
        return format(z, x, y);
    }
}
