package unnamed;

/**
 * Where an overlay goes among the others: GROUND below all, TOP above all.
 */
public enum OverlayLevel {
    GROUND,
    TOP
}
