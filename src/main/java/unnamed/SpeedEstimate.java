package unnamed;

/** Arrival estimate of the navigation: arrival time and time left. */
public final class SpeedEstimate {
    public boolean valid;
    public long targetTime;
    public long delta;
    public ValueKind mode = ValueKind.Absolute;
}
