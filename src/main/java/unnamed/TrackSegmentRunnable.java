/*
 * Loads the track's segment by index from the track store and adds it to the track overlay in the
 * first track colour. If asked, it moves the map to the box around the segment's points, then asks
 * the map view to redraw.
 */
package unnamed;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Shows one segment of a stored track on overlay 3 once the map is ready, centred on it if asked.
 */
public final class TrackSegmentRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final long trackId;
    public final int segmentIdx;
    public final boolean center;

    public TrackSegmentRunnable(MallorcaMapsActivity activity, long trackId, int segmentIdx, boolean center) {
        this.activity = activity;
        this.trackId = trackId;
        this.segmentIdx = segmentIdx;
        this.center = center;
    }

    @Override
    public void run() {
        MapContext mapContext = activity.overlayManager;
        TrackSegment track = TrackRepositoryProvider.getInstance(activity).getTrack(trackId, segmentIdx);
        // Nothing is done, not even a redraw, when the activity has no overlay manager yet or the
        // segment is not found or has no points.
        if (mapContext == null || track == null || !track.isValid()) {
            return;
        }
        TrackOverlay overlay = (TrackOverlay) mapContext.getOverlay(3);
        overlay.addTrack(track, MapUtils.trackColorAt(MapContext.TRACK_COLORS, activity, 0), null);
        if (center) {
            java.util.ArrayList<GeoPoint> pts = new java.util.ArrayList<>();
            for (SegmentData s : track.segments) {
                if (s.points == null) {
                    continue;
                }
                for (TrackPoint p : s.points) {
                    pts.add(new GeoPoint(p.latitude, p.longitude));
                }
            }
            BoundingBox box = BoundingBox.fromPoints(pts);
            if (box != null) {
                // The MapRunnable runs at once on this thread rather than being posted.
                new MapRunnable(activity, box, 12).run();
            }
        }
        // postInvalidate rather than invalidate, so the call is valid off the UI thread.
        activity.getMapView().postInvalidate();
    }
}
