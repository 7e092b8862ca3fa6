package unnamed;

/** How the focused waypoint is shown: with the info bubble, or only as a larger marker. */
public enum FocusMode {
    Bubble, Highlight
}
