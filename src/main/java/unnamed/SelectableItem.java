package unnamed;

/**
 * A line on the map that a touch on one of its ends selects.
 */
public final class SelectableItem {
    public final long id;
    public final HitBox hitBox;

    public SelectableItem(long id, HitBox hitBox) {
        this.id = id;
        this.hitBox = hitBox;
    }
}
