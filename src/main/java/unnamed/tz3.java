/*
 * Reads a TextView's current text as a plain String.
 */
package unnamed;

/** Text helper. */
public final class tz3 {
    public static String r(android.widget.TextView tv) {
        return tv.getText().toString();
    }
}
