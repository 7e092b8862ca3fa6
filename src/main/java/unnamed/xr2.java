/*
 * Holds the standard UTF-8 charset as one shared static constant.
 */
package unnamed;

/** UTF-8 charset. */
public final class xr2 {
    public static final java.nio.charset.Charset a = java.nio.charset.StandardCharsets.UTF_8;
}
