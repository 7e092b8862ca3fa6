package unnamed;

import android.content.Context;

/**
 * The map screen's access to route calculation: available when the build has a route service.
 */
public final class RoutingHelper {
    public final Context context;

    public RoutingHelper(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        RouteServiceFactory factory = RouteServiceRegistry.getFactory(context);
        return factory != null && factory.createRouteService(context) != null;
    }
}
