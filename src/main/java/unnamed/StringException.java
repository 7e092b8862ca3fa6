/*
 * Exception carrying a single message string, passed straight to MessageException.
 */
package unnamed;

public final class StringException extends MessageException {
    public StringException(String str) {
        super(str);
    }
}
