/*
 * Dispatches a legend button on the panel type first and then on kind. Route panels edit, centre
 * or start navigation. Track panels (panel kind 0) centre on the track. Any other panel is a
 * waypoint panel, which edits, centres or starts go-to. Kinds without a branch return without
 * effect. The fragment constructor takes its host, which must be a MallorcaMapsActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.MapLegendFragment;
import com.miberen.mapapp.ScreenTileMapView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons of the legend sections. Track section: 0 edit, 1 details, 2 style, 3 centre. Route
 * section: 0 edit, 1 details, 2 centre, 6 start. Waypoint section: 7 details, 8 go to, 11 edit,
 * 12 centre.
 */
public final class LegendPanelClickListener implements View.OnClickListener {
    public final MallorcaMapsActivity activity;
    public final LegendPanelBase panel;
    public final int kind;

    public LegendPanelClickListener(MapLegendFragment fragment, LegendPanelBase panel, int kind) {
        this((MallorcaMapsActivity) fragment.requireActivity(), panel, kind);
    }

    public LegendPanelClickListener(MallorcaMapsActivity activity, LegendPanelBase panel, int kind) {
        this.activity = activity;
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ScreenTileMapView2 mapView = activity.getMapView();
        if (panel instanceof RouteLegendPanel) {
            Route route = ((RouteLegendPanel) panel).route;
            // The overlay in slot 10 is cast to RouteOverlay, so that slot must hold one whenever
            // a route panel is clicked.
            RouteOverlay overlay = (RouteOverlay) activity.getMapContext().getOverlay(10);
            if (kind == 0) {
                // The edit action runs at once on the calling thread, for just this route's id.
                IdsActionRunnable edit = new IdsActionRunnable(activity, new long[]{route.id}, 1);
                edit.run();
            } else if (kind == 2) {
                // Centres once per entry whose id matches, each time on the bounding box of that
                // entry's points.
                for (RouteEntry e : overlay.entries) {
                    if (e.id == route.id) {
                        activity.centerOnPoint(BoundingBox.fromPoints(e.points), 0);
                    }
                }
            } else if (kind == 6 && activity.navigationController != null) {
                activity.navigationController.startRouteNavigation(route.id);
            }
            // 1: waits for the route details screen (routes step)
            return;
        }
        // Every non-route panel must be a MapLegendPanel; its kind 0 marks a track, and any other
        // kind makes its item a Waypoint.
        MapLegendPanel p = (MapLegendPanel) panel;
        if (p.kind == 0) {
            if (kind == 3) {
                TrackOverlay overlay = (TrackOverlay) activity.getMapContext().getOverlay(3);
                // Flattens all segments of the matching track into one list. For example, segments
                // of 3 and 4 points give 7 points for the bounding box.
                List<GeoPoint> points = new ArrayList<>();
                for (TrackEntry e : overlay.tracks) {
                    if (e.id == p.item.id) {
                        for (ArrayList<TrackPoint> segment : e.segments) {
                            for (TrackPoint tp : segment) {
                                points.add(new GeoPoint(tp.latitude, tp.longitude));
                            }
                        }
                    }
                }
                // A track with no points, or one missing from the overlay, leaves the map where it
                // is, since no box can be built.
                if (!points.isEmpty()) {
                    activity.centerOnPoint(BoundingBox.fromPoints(points), 0);
                }
            }
            // 0, 1, 2: wait for EditTrackActivity, TrackDetailsFragmentActivity and the track style (tracks step)
            return;
        }
        Waypoint wp = (Waypoint) p.item;
        if (kind == 11) {
            // The editor receives the waypoint's id under "wpId".
            activity.startActivity(new Intent(activity, EditWaypointActivity.class).putExtra("wpId", wp.id));
        } else if (kind == 12) {
            // postInvalidate queues the redraw after the centre moves.
            mapView.setMapCenter(wp.getGeoPoint());
            mapView.postInvalidate();
        } else if (kind == 8 && activity.trackingConnection != null) {
            activity.trackingConnection.startGoto(wp);
        }
        // 7: waits for the waypoint details screen (waypoints step)
    }
}
