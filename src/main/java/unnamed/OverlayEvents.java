package unnamed;

import java.util.ArrayList;

/**
 * The map contexts of the open map screens, told when overlays change elsewhere.
 */
public final class OverlayEvents {
    public static final SingletonHolder<OverlayEvents> holder = new SingletonHolder<>(ctx -> new OverlayEvents());

    public final ArrayList<MapContext> listeners = new ArrayList<>();

    public synchronized void addListener(MapContext listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(MapContext listener) {
        listeners.remove(listener);
    }
}
