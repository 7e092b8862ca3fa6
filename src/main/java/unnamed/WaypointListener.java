package unnamed;

/** Hears of changed and deleted items of the waypoint, track and route stores. */
public interface WaypointListener {
    void onChanged(ChangeType type, long[] ids);

    void onDeleted(ChangeType type, long[] ids);
}
