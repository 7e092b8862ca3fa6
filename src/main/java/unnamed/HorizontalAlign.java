package unnamed;

/**
 * The side of its point a label lies on: RIGHT puts its left edge on the point.
 */
public enum HorizontalAlign {
    LEFT,
    CENTER,
    RIGHT
}
