/*
 * Immutable holder for one name string.
 */
package unnamed;

public final class Label {
	public final String name;

    public Label(String name) {
        this.name = name;
    }
}
