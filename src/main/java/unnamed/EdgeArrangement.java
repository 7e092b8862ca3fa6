/*
 * Computes each child's start offset along one axis and writes it into outPositions, either packed
 * from the start or packed against the end of totalSize. toString names the variant in use.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public final class EdgeArrangement implements ScrollableView {
    public final int mode;

    public EdgeArrangement() {
        this.mode = 1;
    }

    @Override
    public final void onScroll(Density density, int totalSize, int[] sizes, int[] outPositions) {
        // The only constructor sets mode to 1, so the default branch is the one taken.
        switch(this.mode) {
            case 0: {
                int count = sizes.length;
                int sizeIndex = 0;
                // Start at totalSize minus the summed sizes so the last child ends exactly at
                // totalSize. For example, totalSize 100 and sizes [20, 30] give a start of 50 and
                // positions [50, 70]. If the sizes exceed totalSize, the start is negative.
                int position = totalSize;
                int outIndex;
                for(outIndex = 0; outIndex < count; ++outIndex) {
                    position -= sizes[outIndex];
                }

                int count2 = sizes.length;
                for(outIndex = 0; sizeIndex < count2; ++outIndex) {
                    int size = sizes[sizeIndex];
                    outPositions[outIndex] = position;
                    position += size;
                    ++sizeIndex;
                }

                break;
            }
            default: {
                int count = sizes.length;
                int outIndex = 0;
                // Each child starts where the previous one ended, so sizes [20, 30] give [0, 20].
                // totalSize is not read here. outPositions must be at least as long as sizes.
                int position = 0;
                for(int sizeIndex = 0; sizeIndex < count; ++sizeIndex) {
                    int size = sizes[sizeIndex];
                    outPositions[outIndex] = position;
                    position += size;
                    ++outIndex;
                }
            }
        }
    }

    @Override
    public final String toString() {
        switch(this.mode) {
            case 0: {
                return "Arrangement#Bottom";
            }
            default: {
                return "Arrangement#Top";
            }
        }
    }
}
