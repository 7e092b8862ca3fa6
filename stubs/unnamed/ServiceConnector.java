/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the connection to the Play Store service that runs the overlay tasks.
 */
package unnamed;

public class ServiceConnector {
    public void execute(Runnable task) {
        task.run();
    }
}
