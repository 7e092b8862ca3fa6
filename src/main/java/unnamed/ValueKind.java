package unnamed;

/** How a time estimate of the navigation was made. */
public enum ValueKind {
    Absolute,
    TimeDelta
}
