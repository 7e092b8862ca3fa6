/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * a task run on the service connection.
 */
package unnamed;

public final class ConnectorTask implements Runnable {
    public final int kind;
    public final ServiceConnector connector;
    public final Runnable task;

    public ConnectorTask(int kind, ServiceConnector connector, Runnable task) {
        this.kind = kind;
        this.connector = connector;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
