package unnamed;

import android.content.Context;

/** Map helpers of the main screen. */
public final class MapUtils {
    private MapUtils() {
    }

    /** The colour of the index-th track shown: the colours are used in turn. */
    public static int trackColorAt(int[] colors, Context context, int index) {
        return colors[index % colors.length];
    }
}
