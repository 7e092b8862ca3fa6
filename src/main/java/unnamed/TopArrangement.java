/*
 * Holds one shared TopArrangement, created once when the class loads.
 */
package unnamed;

public final class TopArrangement extends ArrangementBase {
    public static final TopArrangement INSTANCE;

    static {
        INSTANCE = new TopArrangement();
    }
}
