package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** Debug help for a screen, used while {@link ViewDebugger#enabled} is set. */
public final class AppDebugTools {
    private AppDebugTools() {
    }

    /** Logs the screen's view tree each time its layout changes. */
    public static void attach(Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewDebugger.debug(decor);
            }
        });
    }
}
