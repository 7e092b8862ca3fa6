package unnamed;

/**
 * Starts the drawing of the recorded track (overlay 5): the stored points of the running recording
 * are loaded off the main thread, then new fixes are appended.
 */
public final class TrackStarter extends Thread {
    public final TrackController controller;
    public final int kind;

    public TrackStarter(TrackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        TrackSegment t = TrackRepositoryProvider.getInstance(controller.appContext).loadRecordedTrack();
        synchronized (controller) {
            controller.points.clear();
            if (t != null && t.isValid()) {
                for (SegmentData segment : t.segments) {
                    if (segment.points == null) continue;
                    for (TrackPoint p : segment.points) {
                        controller.points.add(new GeoPoint(p.latitude, p.longitude));
                    }
                }
            }
            controller.paused = false;
            controller.active = true;
        }
    }
}
