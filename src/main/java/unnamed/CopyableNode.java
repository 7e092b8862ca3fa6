package unnamed;

/**
 * Tree node carrying one value. copy() gets a fresh id from IdAllocator, copyWithId uses the given
 * id, and copies share the same value reference.
 */
public final class CopyableNode extends CopyableTreeNode {
    public Object value;

    public CopyableNode(long id, Object value) {
        super(id);
        this.value = value;
    }

    @Override
    public final void copyFrom(CopyableTreeNode other) {
        // other must be a CopyableNode, or the cast throws ClassCastException.
        other.getClass();
        CopyableNode withType = (CopyableNode) other;
        this.value = withType.value;
    }

    @Override
    public final CopyableTreeNode copy() {
        return new CopyableNode(IdAllocator.getInstance().nextId(), this.value);
    }

    @Override
    public final CopyableTreeNode copyWithId(long id) {
        return new CopyableNode(id, this.value);
    }
}
