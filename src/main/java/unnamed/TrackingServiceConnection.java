package unnamed;

import com.miberen.mapapp.TrackingService;

/**
 * The bound tracking service as the screens use it: its values and commands.
 */
public class TrackingServiceConnection {
    public final TrackingService service;

    public TrackingServiceConnection(TrackingService service) {
        this.service = service;
    }

    /** Route followed by the navigation, -1 for none. */
    public long getRouteId() {
        return service.routeId;
    }

    public String getDestinationName() {
        return service.destinationName;
    }

    /** Go to the waypoint: it becomes the service's target (state 0x200). */
    public void startGoto(Waypoint waypoint) {
        service.targetId = waypoint.id;
        service.nextWaypoint = waypoint;
        service.destinationName = waypoint.name;
        service.stateFlags |= 0x200;
    }

    public void stopGoto() {
        service.targetId = -1L;
        service.nextWaypoint = null;
        service.destinationName = null;
        service.stateFlags &= ~0x200;
    }

    /** Commands: 1 resets the altitude, 2 the average speed, 4 the distance. */
    public void sendCommand(int command) {
        service.resetValues(command);
    }
}
