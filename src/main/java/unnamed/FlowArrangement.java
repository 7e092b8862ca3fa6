/*
 * Positions items along one axis: arrange fills outPositions from sizes, totalSize and direction,
 * and spacing defaults to zero.
 */
package unnamed;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface FlowArrangement {
    default float getSpacing() {
        return 0.0f;
    }

    void arrange(Density density, int totalSize, int[] sizes, LayoutDirection direction, int[] outPositions);
}
