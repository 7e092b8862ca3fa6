/*
 * Holds one shared LayoutSpec, built once at class load from 15.
 */
package unnamed;

public abstract class LayoutDefaults {
    public static final LayoutSpec defaultSpec;
    static {
        defaultSpec = new LayoutSpec(15);
    }
}
