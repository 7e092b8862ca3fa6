package unnamed;

/**
 * Tree node carrying one value. Copies always get a fresh id from IdAllocator and share the same
 * value reference.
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
        return new CopyableNode(IdAllocator.getInstance().nextId(), this.value);
    }
}
