/*
 * Starts any activity by class from a given context through an explicit Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Starts the app's screens. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
