/*
 * Seek bar listener that moves a recorded walk to the point the user drags to and updates the
 * screen that owns the bar. The variant picks that screen: 0 is a WalkTimerPresenter, 1 is a
 * RouteDetailsFragment and any other value is a TrackDetailsFragment, each cast from the single
 * target. For variant 0 and the default, progress is read as seconds after the track's start; for
 * variant 1 it is read as a distance. Only user-made changes move anything, and only variant 0
 * reacts to touch start and stop, by toggling the presenter's seeking value.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TileMapPreviewFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    // Selects which kind of target this listener drives.
    public final int variant;

    /**
     * Cast to the variant's type on each callback; an object of the wrong type fails with
     * ClassCastException.
     */
    public final Object target;

    /**
     * i is not checked, so any value besides 0 and 1 selects the TrackDetailsFragment branch.
     */
    public SeekBarProgressListener(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                WalkTimerPresenter presenter = (WalkTimerPresenter) obj;
                // Dereferences seekBar, so a null argument fails here with NullPointerException;
                // each callback does the same.
                seekBar.getClass();
                if (fromUser) {
                    // The presenter is flagged as user-seeking and paused before the track state
                    // is moved.
                    presenter.userSeeking = true;
                    presenter.pauseForSeek();
                    WalkTrackState walkStats = presenter.trackState;
                    ElevationStats currentStats = presenter.sample;
                    // Without a track state the pause above still stands, but nothing is moved or
                    // shown.
                    if (walkStats != null) {
                        // progress counts seconds from startMillis; for example, progress 90 gives
                        // startMillis + 90000 milliseconds.
                        long newTime = walkStats.startMillis + ((long) (progress * 1000));
                        // The presenter's sample is passed in, and its distance is read just after
                        // to build the label, so the seek must come first.
                        walkStats.seekTo(newTime, currentStats);
                        presenter.position = presenter.timeFormatter.format(newTime);
                        presenter.positionText = presenter.formatElapsed(currentStats.distance);
                        presenter.view.showPosition(currentStats, presenter.positionText, presenter.position);
                    }
                }
                return;
            case 1:
                RouteDetailsFragment routeFragment = (RouteDetailsFragment) obj;
                seekBar.getClass();
                if (fromUser) {
                    Context ctx = routeFragment.getContext();
                    // A fragment with no context returns without any change.
                    if (ctx != null) {
                        routeFragment.setWalkStopRequested(true);
                        ElevationStats stats = routeFragment.getWalkStats();
                        routeFragment.updatePlayButton();
                        // For routes, progress goes straight to seekTo and the formatter as a
                        // distance, not as seconds.
                        long dist = (long) progress;
                        WalkDistanceState distanceState = routeFragment.distanceState;
                        // With no distance state the seek is skipped, but the label, marker and
                        // map are still updated from stats.
                        if (distanceState != null) {
                            distanceState.seekTo(dist, stats);
                        }
                        // Formatted with null unit settings, while the track branch passes the
                        // fragment's own.
                        String dstString = UnitFormatter2.formatDistanceAuto(dist, false, null).toText(ctx, DistanceUnit.NORMAL);
                        TextView tvWalkDist = routeFragment.tvDistanceWalk;
                        if (tvWalkDist != null) {
                            tvWalkDist.setText(dstString);
                            WalkMarkerOverlay previewState = routeFragment.getWalkMarker();
                            if (previewState != null) {
                                GeoPoint center = previewState.getPosition();
                                // The marker's position object is changed in place to the stats
                                // point and then reused as the map center.
                                center.setFrom(stats.point);
                                routeFragment.updateWalkMarkerLabel(stats, dstString);
                                // The map is recentred only when the marker is manually centred or
                                // does not follow the center.
                                if (previewState.manualCenter || !previewState.followsCenter) {
                                    TileMapPreviewFragment mapPreviewFrag = routeFragment.mapPreviewFrag;
                                    if (mapPreviewFrag != null) {
                                        mapPreviewFrag.getMapView().setMapCenter(center);
                                    } else {
                                        // Throws UninitializedPropertyAccessException naming the
                                        // property, so the throw null after it is never reached.
                                        Intrinsics.throwUninitializedPropertyAccessException("mapPreviewFrag");
                                        throw null;
                                    }
                                }
                            }
                            TileMapPreviewFragment mapPreviewFrag2 = routeFragment.mapPreviewFrag;
                            if (mapPreviewFrag2 != null) {
                                mapPreviewFrag2.refreshMap();
                                routeFragment.updateElevationMarker(dist, stats);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mapPreviewFrag");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("tvWalkDist");
                        throw null;
                    }
                    return;
                }
                return;
            default:
                seekBar.getClass();
                TrackDetailsFragment trackFragment = (TrackDetailsFragment) obj;
                Context ctx2 = trackFragment.getContext();
                // Both a context and a user change are required; otherwise nothing happens.
                if (ctx2 != null && fromUser) {
                    WalkTrackState it = trackFragment.getWalkStats();
                    if (it != null) {
                        trackFragment.setWalkPaused(true);
                        ElevationStats stats2 = trackFragment.getCurrentSample();
                        trackFragment.updatePlayButton();
                        // Same mapping as variant 0: progress 30 becomes startMillis + 30000.
                        long time = it.startMillis + ((long) (progress * 1000));
                        it.seekTo(time, stats2);
                        TextView tvWalkTime = trackFragment.tvDistanceWalk;
                        if (tvWalkTime != null) {
                            DateFormats dateFormats = trackFragment.dbHelper;
                            if (dateFormats != null) {
                                tvWalkTime.setText(dateFormats.format(time));
                                MapPreviewState overlay = trackFragment.getWalkMapOverlay();
                                if (overlay != null) {
                                    // The overlay center follows the sample point even when the
                                    // map is not recentred below.
                                    overlay.center.setFrom(stats2.point);
                                }
                                String dist2 = UnitFormatter2.formatDistanceAuto(stats2.distance, false, trackFragment.getUnitSettings()).toText(ctx2, DistanceUnit.NORMAL);
                                trackFragment.showWalkStatus(stats2, dist2);
                                TileMapPreviewFragment mapFrag = trackFragment.mapFrag;
                                if (mapFrag != null) {
                                    ScreenTileMapView2 mapView = mapFrag.getMapView();
                                    MapPreviewState overlay2 = trackFragment.getWalkMapOverlay();
                                    // Recentres only if an overlay exists and is manually centred
                                    // or not following; either way, postInvalidate asks the map
                                    // view to redraw.
                                    if (overlay2 != null && (overlay2.manualCenter || !overlay2.followsCenter)) {
                                        mapView.setMapCenter(overlay2.center);
                                    }
                                    mapView.postInvalidate();
                                    trackFragment.updateAxisViews((float) stats2.distance, stats2);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mapFrag");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("dateUtils");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("tvWalkTime");
                        throw null;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
        // Only the presenter variant tracks touch: seeking becomes true here and false when
        // tracking stops.
        if (this.variant == 0) {
            ((WalkTimerPresenter) this.target).seeking.update(Boolean.TRUE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
        if (this.variant == 0) {
            ((WalkTimerPresenter) this.target).seeking.update(Boolean.FALSE);
        }
    }
}
