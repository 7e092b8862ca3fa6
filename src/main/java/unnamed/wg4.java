package unnamed;

/** Told when a route calculation setting changed. */
public interface wg4 {
    void onCalcRouteChanged(boolean changed);
}
