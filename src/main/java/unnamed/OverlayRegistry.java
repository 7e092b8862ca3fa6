package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.TreeMap;

import kotlin.jvm.functions.Function1;

/**
 * The overlay classes of the map by id (e.g. 2 waypoint markers, 12 grid), and how each is made.
 * One class may serve two ids (25 and 29); getOverlayId gives the lower.
 */
public final class OverlayRegistry {
    private static final TreeMap<Integer, Class> classes = new TreeMap<>();
    private static final HashMap<Integer, Function1<Context, MapOverlay>> factories = new HashMap<>();

    static {
        register(1, layers.AddWaypointOverlay.class, layers.AddWaypointOverlay::new);
        register(2, MarkerOverlay.class, c -> new MarkerOverlay(c, 8 * c.getResources().getDisplayMetrics().density));
        register(3, TrackOverlay.class, TrackOverlay::new);
        register(5, TrackController.class, TrackController::new);
        register(6, LocationOverlay.class, LocationOverlay::new);
        register(7, WaypointFollowOverlay.class, WaypointFollowOverlay::new);
        register(10, RouteOverlay.class, RouteOverlay::new);
        register(11, ScaleBarOverlay.class, ScaleBarOverlay::new);
        register(12, GridOverlay.class, GridOverlay::new);
        register(15, TrimBBoxOverlay.class, TrimBBoxOverlay::new);
        register(26, MeasureState.class, MeasureState::new);
        register(24, WaypointInfoOverlay.class, WaypointInfoOverlay::new);
        register(25, PointOverlay.class, PointOverlay::new);
        register(29, PointOverlay.class, PointOverlay::new);
        register(27, ShapeOverlay.class, ShapeOverlay::new);
        register(28, ItemListOverlay.class, ItemListOverlay::new);
        register(104, ReplayMarkerOverlay.class, ReplayMarkerOverlay::new);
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
