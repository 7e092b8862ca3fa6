/*
 * Appends three strings to the given builder and returns its whole text.
 */
package unnamed;

/** String concatenation helper. */
public final class y01 {
    public static String r(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }
}
