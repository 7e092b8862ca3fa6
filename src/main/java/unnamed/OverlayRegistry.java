package unnamed;

import android.content.Context;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

/**
 * The overlay classes of the map by id (e.g. 2 waypoint markers, 12 grid), and how each is made.
 */
public final class OverlayRegistry {
    private static final HashMap<Integer, Class> classes = new HashMap<>();
    private static final HashMap<Integer, Function1<Context, MapOverlay>> factories = new HashMap<>();

    static {
        register(12, GridOverlay.class, GridOverlay::new);
        register(26, MeasureState.class, MeasureState::new);
    }

    private OverlayRegistry() {
    }

    public static void register(int id, Class cls, Function1<Context, MapOverlay> factory) {
        classes.put(id, cls);
        factories.put(id, factory);
    }

    /**
     * @return the id of the overlay class, or -1 if it has none.
     */
    public static int getOverlayId(Class cls) {
        for (java.util.Map.Entry<Integer, Class> e : classes.entrySet()) {
            if (e.getValue().equals(cls)) {
                return e.getKey();
            }
        }
        return -1;
    }

    /**
     * @return a new overlay of the id, or null if no overlay class has it.
     */
    public static MapOverlay create(int id, Context context) {
        Function1<Context, MapOverlay> factory = factories.get(id);
        return factory != null ? factory.invoke(context) : null;
    }
}
