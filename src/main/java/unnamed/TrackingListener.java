package unnamed;

/**
 * Hears the tracking service's state: a bit mask of its running jobs.
 */
public interface TrackingListener {
    void onStateChanged(int state);
}
