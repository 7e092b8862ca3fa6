package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Layout debugging, off in release builds. */
public final class ViewDebugger {
    /** Logs view trees and watches insets where the screens offer it. */
    public static boolean enabled;

    /** Watches the inset changes of the drawer's title row. */
    public static boolean useDrawableTagToCheckInsetChanges;

    private ViewDebugger() {
    }

    /** Logs the view and its children: class, id, bounds, one line each, indented by depth. */
    public static void debug(View view) {
        log(view, "");
    }

    private static void log(View v, String indent) {
        LogTags.i(indent + v.getClass().getSimpleName() + " id=" + v.getId()
                + " [" + v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                log(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
