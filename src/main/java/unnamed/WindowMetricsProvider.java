/*
 * Supplies WindowMetrics for an activity or a context, and window bounds for an activity. The
 * activity path takes its bounds from WindowBoundsHelper and its density from the given
 * DensityProvider. The context path reads the bounds from the WindowManager's current window
 * metrics and the density from the context's display metrics. Two separate static instances,
 * instance and altInstance, are created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import java.util.Objects;

public final class WindowMetricsProvider implements WindowMetricsCalculator, MetricsSource {

    public static final WindowMetricsProvider altInstance = new WindowMetricsProvider();
    public static final WindowMetricsProvider instance = new WindowMetricsProvider();

    @Override
    public WindowMetrics getMetricsFromActivity(
        Activity activity,
        DensityProvider densityProvider
    ) {
        // Throws NullPointerException if DEFAULT is null.
        WindowMetricsCalculator.DEFAULT.getClass();
        Rect windowBounds = WindowBoundsHelper.getInstance().getWindowBounds(activity);
        WindowBounds bounds = new WindowBounds(windowBounds);
        float density = densityProvider.getDensity(activity);
        return new WindowMetrics(bounds, density);
    }

    @Override
    public WindowMetrics getMetricsFromContext(
        Context context,
        DensityProvider densityProvider
    ) {
        // If there is no WindowManager service, the following call throws NullPointerException.
        WindowManager activityWindowManager = context.getSystemService(WindowManager.class);
        float density = context.getResources().getDisplayMetrics().density;
        return new WindowMetrics(
            Objects.requireNonNull(activityWindowManager.getCurrentWindowMetrics().getBounds()),
            density
        );
    }

    @Override
    public Rect getWindowBounds(Activity activity) {
        // The bounds of the current window are read directly from the WindowManager instead of
        // through WindowBoundsHelper.
        Rect bounds = activity.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
        // Throws NullPointerException if the window metrics report no bounds.
        bounds.getClass();
        return bounds;
    }
}
