/*
 * Scroll callback contract; elevation is 0 unless an implementation overrides it.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public interface ScrollableView {
    default float getElevation() {
        return 0.0F;
    }

    void onScroll(Density scrollSource, int type, int[] consumed, int[] offsets);
}
