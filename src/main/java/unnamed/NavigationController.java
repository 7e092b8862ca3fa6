/*
 * Loads the route by id from RouteDatabase and hands it, with its id and name, to the bound
 * tracking service. It then sets state 528 on the connection. Nothing happens while the service is
 * not connected or when no route has that id.
 */
package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Starts navigation along a stored route through the tracking service.
 */
public final class NavigationController {
    public final MallorcaMapsActivity activity;

    public NavigationController(MallorcaMapsActivity activity) {
        this.activity = activity;
    }

    public void startRouteNavigation(long routeId) {
        TrackingServiceConnection connection = activity.trackingConnection;
        if (connection == null) {
            return;
        }
        Route route = RouteDatabase.getInstance(activity).getRouteById(routeId);
        if (route == null) {
            return;
        }
        connection.service.routeId = routeId;
        connection.service.route = route;
        connection.service.destinationName = route.name;
        connection.setState(528, true);
    }
}
