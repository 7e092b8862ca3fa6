package unnamed;

/**
 * Fills outPositions with one position per entry of sizes, within totalSize. Spacing is 0 unless
 * overridden.
 */
public interface FlowArrangement {
    default float getSpacing() {
        return 0.0f;
    }

    void arrange(DensityScope density, int totalSize, int[] sizes, LayoutDirection direction, int[] outPositions);
}
