/*
 * Lifecycle interface whose start and stop do nothing by default and whose execute returns
 * UnitValue.INSTANCE.
 */
package unnamed;

public interface Startable {

    public default void start() {
    }

    public default void stop() {
    }

    public default Object execute(ExecutionContext context) {
        return UnitValue.INSTANCE;
    }
}
