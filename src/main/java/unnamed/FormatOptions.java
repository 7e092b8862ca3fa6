package unnamed;

/**
 * Options of UnitFormatter2: unit system (1 metric, 2 imperial, 3 nautical), a fixed unit or null
 * to choose one from the value, and compact number form.
 */
public final class FormatOptions {
    public int system;
    public UnitType type;
    public boolean compact;

    public FormatOptions(int system, UnitType type) {
        this.system = system;
        this.type = type;
    }

    public void copyFrom(FormatOptions other) {
        system = other.system;
        type = other.type;
        compact = other.compact;
    }
}
