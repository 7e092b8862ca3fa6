/*
 * Computes a vertical offset from the height packed in sizePair, the incoming offsetPx, an
 * alignment bias and a margin. Equality and hashing use only the alignment and the margin.
 */
package unnamed;

public final class VerticalAlignmentSpec implements OffsetSpec {

    public final AlignmentBias alignment;
    public final int margin;

    public VerticalAlignmentSpec(AlignmentBias alignment, int marginPx) {
        this.alignment = alignment;
        this.margin = marginPx;
    }

    @Override
    public int computeOffset(LayoutContext context, long sizePair, int offsetPx) {
        // The height is taken from the low 32 bits of sizePair.
        int height = (int) (sizePair & 0xFFFFFFFFL);
        int adjustedHeight = height - 2 * margin;
        // Example: height 100 and margin 10 give an adjustedHeight of 80. offsetPx 90 takes the
        // scaled branch with a value of 10, while offsetPx 30 is aligned and then clamped between
        // 10 and 60.
        boolean shouldOffset = offsetPx >= adjustedHeight;
        if (shouldOffset) {
            return AppInitializer.scaleOffset(height - offsetPx, 2.0f, 1.0f);
        }
        int aligned = alignment.offsetFor(offsetPx, height);
        return OffsetMath.clampOffset(aligned, margin, height - margin - offsetPx);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VerticalAlignmentSpec)) return false;
        VerticalAlignmentSpec that = (VerticalAlignmentSpec) other;
        return this.alignment.equals(that.alignment) && this.margin == that.margin;
    }

    public int hashCode() {
        return Integer.hashCode(margin) + Float.hashCode(alignment.bias) * 31;
    }

    public String toString() {
        return AppInitializer.finishWith(
                new StringBuilder().append("Vertical(alignment=").append(alignment).append(", margin="),
                margin, ')');
    }
}
