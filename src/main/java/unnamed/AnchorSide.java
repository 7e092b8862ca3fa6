package unnamed;

/** Where a bubble sits relative to its anchor point: above, centred on it, or below. */
public enum AnchorSide {
    TOP, CENTER, BOTTOM
}
