package unnamed;

/** The point a bubble is drawn at, in screen pixels, and the side it takes. */
public final class BubbleAnchor {
    public AnchorSide side = AnchorSide.BOTTOM;
    public float x;
    public float y;
}
