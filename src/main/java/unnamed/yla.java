/*
 * Exposes the standard UTF-8 charset as a single static constant.
 */
package unnamed;

/** UTF-8 charset. */
public final class yla {
    public static final java.nio.charset.Charset a = java.nio.charset.StandardCharsets.UTF_8;
}
