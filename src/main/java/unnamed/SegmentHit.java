package unnamed;

/**
 * A point of a line hit by a touch: its index and the point.
 */
public final class SegmentHit<I, P> {
    public final I index;
    public final P point;

    public SegmentHit(I index, P point) {
        this.index = index;
        this.point = point;
    }
}
