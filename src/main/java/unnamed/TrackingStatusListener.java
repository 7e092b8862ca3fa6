package unnamed;

/**
 * Hears each change of the tracking service's status bits (state) with the bits before (lastState).
 */
public interface TrackingStatusListener {
    void onStatusChanged(int state, int lastState);
}
