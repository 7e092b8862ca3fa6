/*
 * A one-argument placement callback: given a PlacementScope, it places the stored placeable at an
 * offset worked out from the stored packed size and the placeable's own width and height.
 */
package unnamed;

public final class PointOffsetLambda extends LambdaBase implements ResultFunction {
    public final AlignmentHost owner;
    public final Placeable startOffset;
    public final long endOffset;

    public PointOffsetLambda(AlignmentHost initialValue, Placeable other, long step) {
        super(1);
        this.owner = initialValue;
        this.startOffset = other;
        this.endOffset = step;
    }

    @Override
    public final Object invoke(Object obj) {
        PlacementScope placementScope = (PlacementScope) obj;
        Placeable other = startOffset;
        // Packs width into the high 32 bits and height into the low 32, the same layout that
        // endOffset is read in.
        long startOffsetMin = ((long) other.width << 32) | (other.height & 0xFFFFFFFFL);

        long currentStep = endOffset;
        // (1 + bias) * half of the free space, with a bias of -1 on both axes
        int roundX = Math.round((1.0F + -1.0F)
                * (((int) (currentStep >> 32) - (int) (startOffsetMin >> 32)) / 2.0F));
        long newOffsetPoint = (Math.round((1.0F + -1.0F)
                * (((int) (currentStep & 0xFFFFFFFFL) - (int) (startOffsetMin & 0xFFFFFFFFL)) / 2.0F)) & 0xFFFFFFFFL)
                | ((long) roundX << 32);

        // Because 1 + -1 is 0, both coordinates round to 0 for any sizes, so the placeable is
        // always placed at (0, 0).
        PlacementScope.placeAt(placementScope, other, newOffsetPoint);
        return UnitValue.INSTANCE;
    }
}
