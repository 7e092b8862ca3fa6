package unnamed;

/**
 * Whether a zone was drawn in the last frame: off the screen, or drawn with all its outline.
 */
public enum DrawState {
    NotDrawn,
    DrawnFull
}
