/*
 * Applies a legend section's visibility checkbox to the overlay that draws that item, with kind
 * choosing how. Routes and tracks set the visible flag on each entry whose id matches the panel's
 * item. Any other kind treats the overlay as markers and keeps unchecked waypoint ids in
 * hiddenIds. A redraw is then requested with postInvalidate.
 */
package unnamed;

import android.widget.CompoundButton;

import com.miberen.mapapp.ScreenTileMapView2;

/** The "visible" box of a legend section: 1 a route, 2 a track, 3 a waypoint. */
public final class LegendPanelCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Object overlay;
    public final LegendPanelBase panel;
    public final ScreenTileMapView2 mapView;
    public final int kind;

    public LegendPanelCheckListener(Object overlay, LegendPanelBase panel, ScreenTileMapView2 mapView, int kind) {
        this.overlay = overlay;
        this.panel = panel;
        this.mapView = mapView;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 1:
                // Every matching entry is updated, not just the first. overlay and panel must be
                // the types this kind expects, or the casts throw.
                for (RouteEntry e : ((RouteOverlay) overlay).entries) {
                    if (e.id == ((RouteLegendPanel) panel).route.id) {
                        e.visible = checked;
                    }
                }
                break;
            case 2:
                for (TrackEntry e : ((TrackOverlay) overlay).tracks) {
                    if (e.id == ((MapLegendPanel) panel).item.id) {
                        e.visible = checked;
                    }
                }
                break;
            default: {
                Long id = ((MapLegendPanel) panel).item.id;
                MarkerOverlay markers = (MarkerOverlay) overlay;
                // Checking removes the id from hiddenIds. Unchecking adds it only when absent, so
                // repeated unchecks keep each id at most once.
                if (checked) {
                    markers.hiddenIds.remove(id);
                } else if (!markers.hiddenIds.contains(id)) {
                    markers.hiddenIds.add(id);
                }
                break;
            }
        }
        // postInvalidate queues the redraw instead of drawing now, and it works from any thread.
        mapView.postInvalidate();
    }
}
