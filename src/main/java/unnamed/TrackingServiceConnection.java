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

    /** Commands: 1 resets the altitude, 2 the average speed, 4 the distance. */
    public void sendCommand(int command) {
        service.resetValues(command);
    }
}
