/*
 * Holds either two strings (kind 1) or a name with a value reference (kind 2). The field that a
 * kind does not use is null.
 */
package unnamed;

public final class TextOrRef {
    public final int kind;
    public final String first;
    public final String second;
    public final ValueRef ref;

    public TextOrRef(String msg, String cause) {
        this.kind = 1;
        this.first = msg;
        this.second = cause;
        this.ref = null;
    }

    public TextOrRef(String name, ValueRef value) {
        this.kind = 2;
        this.first = name;
        this.second = null;
        this.ref = value;
    }
}
