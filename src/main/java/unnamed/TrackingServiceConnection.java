package unnamed;

import com.miberen.mapapp.TrackingService;

import java.util.ArrayList;

/**
 * The bound tracking service as the screens use it: its values and commands.
 */
public class TrackingServiceConnection {
    public final TrackingService service;
    /** The service's listeners: every connection to it tells the same screens. */
    public final ArrayList<TrackingStatusListener> listeners;

    public TrackingServiceConnection(TrackingService service) {
        this.service = service;
        this.listeners = service.statusListeners;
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
        setState(0x200, true);
    }

    public void stopGoto() {
        service.targetId = -1L;
        service.nextWaypoint = null;
        service.destinationName = null;
        setState(0x200, false);
    }

    /** Commands: 1 resets the altitude, 2 the average speed, 4 the distance. */
    public void sendCommand(int command) {
        service.resetValues(command);
    }

    public void addStatusListener(TrackingStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(TrackingStatusListener listener) {
        listeners.remove(listener);
    }

    /** Sets or clears status bits of the service and tells the listeners. */
    public void setState(int bits, boolean on) {
        int last = service.stateFlags;
        service.stateFlags = on ? last | bits : last & ~bits;
        service.stopped = service.stateFlags == 0;
        if (service.stateFlags != last) {
            for (TrackingStatusListener l : new ArrayList<>(listeners)) {
                l.onStatusChanged(service.stateFlags, last);
            }
        }
    }

    /** Locating (bit 0x1000): the map follows the device position. */
    public void startLocateMe() {
        setState(0x1000, true);
    }

    /**
     * Track recording (0x80, with 0x02 "waiting for location" until the service's first fix);
     * after a pause a new segment begins.
     */
    public void startTrackRecording() {
        if (service.hasState(0x100)) {
            TrackRepositoryProvider.getInstance(service).insertCurrentSegment();
            setState(0x100, false);
        }
        setState(0x80 | 0x02, true);
    }

    /** Pause (0x100): fixes are not recorded until recording starts again. */
    public void pauseTrackRecording() {
        setState(0x80 | 0x02, false);
        setState(0x100, true);
    }

    /** Stops recording; the points are saved as a new track and a notification tells so. */
    public void stopTrackRecording() {
        setState(0x80 | 0x100 | 0x02, false);
        service.saveRecordedTrack(null);
    }

    /** Navigates the route (state 528). */
    public void bind(RouteData data) {
        service.route = data.route;
        service.routeId = data.route.id;
        service.destinationName = data.route.name;
        setState(528, true);
    }

    public void stopGuiding() {
        setState(1056, false);
    }

    public void stopNavigation() {
        setState(528, false);
    }

    public void stopTimer() {
        setState(4100, false);
    }

    /** Stops the service once no job runs. */
    public void stopIfIdle() {
        if (service.stateFlags == 0) {
            service.stopSelf();
        }
    }
}
