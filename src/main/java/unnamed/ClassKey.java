/*
 * Holds a class, a name and a priority together; the constructor takes them in the order priority,
 * class, name.
 */
package unnamed;

public final class ClassKey {
    public final Class type;
    public final String name;
    public final int priority;

    public ClassKey(int i, Class cls, String str) {
        this.name = str;
        this.type = cls;
        this.priority = i;
    }
}
