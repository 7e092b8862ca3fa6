package unnamed;

/**
 * An area feature of a shape (a measured area): a closed, filled ring.
 */
public class PolygonShape extends DatafieldItem {
    public PolygonShape(long id, ShapeStyleSupplier style) {
        super(id, style);
    }

    @Override
    public boolean isClosed() {
        return true;
    }
}
