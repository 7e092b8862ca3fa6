package unnamed;

/**
 * Map settings read at start: enabled when no map position was stored yet (the map then starts
 * on the default area).
 */
public final class MapStartSettings {
    public final boolean enabled;

    public MapStartSettings(boolean enabled) {
        this.enabled = enabled;
    }
}
