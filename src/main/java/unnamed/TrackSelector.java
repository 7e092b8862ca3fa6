package unnamed;

import java.util.List;

/**
 * Picks a track of the track overlay by a touch on its start or end point; the map screen keeps
 * the touch state (dragging, selectedId) here.
 */
public final class TrackSelector {
    public final List<TrackEntry> tracks;
    public final float touchRadius;
    public boolean enabled = true;
    public boolean dragging;
    public long selectedId = -1L;
    /** The map view the overlay last drew on. */
    public MapView mapView;
    public final ScreenPoint screenPt = new ScreenPoint();

    public TrackSelector(List<TrackEntry> tracks, float touchRadius) {
        this.tracks = tracks;
        this.touchRadius = touchRadius;
    }

    public boolean hitTrack(TrackPoint point, float x, float y) {
        if (mapView == null) {
            return false;
        }
        mapView.toScreen(point.latitude, point.longitude, screenPt, false);
        return Math.hypot(screenPt.x - x, screenPt.y - y) <= touchRadius;
    }
}
