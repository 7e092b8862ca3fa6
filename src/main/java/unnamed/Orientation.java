/*
 * Two-constant enum for a vertical or horizontal orientation.
 */
package unnamed;

public enum Orientation {
    Vertical,
    Horizontal
}
