package unnamed;

/**
 * Direction of a D-pad pan of the map.
 */
public enum PanDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
