package unnamed;

/**
 * The side of its point a label lies on: TOP puts its bottom edge on the point.
 */
public enum VerticalAlign {
    TOP,
    CENTER,
    BOTTOM
}
