package unnamed;

/**
 * Where the datafield strip sits on the map: left in landscape, else top (toolbar at the bottom)
 * or bottom.
 */
public enum DatafieldPosition {
    Left,
    Top,
    Bottom
}
