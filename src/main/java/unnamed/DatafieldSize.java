package unnamed;

/**
 * Size of the datafield strip on the map: its extent across the strip in pixels (height, or
 * width in landscape).
 */
public final class DatafieldSize {
    public final int extent;

    public DatafieldSize(int extent) {
        this.extent = extent;
    }
}
