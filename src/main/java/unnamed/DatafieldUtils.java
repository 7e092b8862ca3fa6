/*
 * Reads the strip's extent from a dimension resource, rounded to whole pixels, into a
 * DatafieldSize.
 */
package unnamed;

import android.content.Context;

import com.miberen.mallorca.R;

/**
 * Datafield helpers of the map screen.
 */
public final class DatafieldUtils {
    private DatafieldUtils() {
    }

    public static DatafieldSize getDatafieldSize(Context context) {
        return new DatafieldSize(context.getResources().getDimensionPixelSize(R.dimen.datafield_extent));
    }
}
