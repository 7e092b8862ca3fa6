package unnamed

/** Overlay state updates that run through one task queue (BackgroundJob 6). */
interface MapOverlayManager : TaskRunnable.Worker {
    val overlayState: LocationProvider2.Source
}
