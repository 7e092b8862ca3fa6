package unnamed;

import java.util.WeakHashMap;

/**
 * Debug registry of views whose inset changes are watched (ViewDebugger mode).
 */
public final class ViewStateRegistry {
    public static final WeakHashMap views = new WeakHashMap();

    private ViewStateRegistry() {
    }
}
