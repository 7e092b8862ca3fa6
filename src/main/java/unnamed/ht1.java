package unnamed;

/** Zoom range seek bar listener. */
public interface ht1 extends com.miberen.mapapp.view.SegmentsSeekbar.Listener {
    void updateSeekRange();
}
