package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.preference.PreferenceManager;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Keeps the overlays of one map view by id: getOverlay makes an overlay on first use and shows it
 * on the map. The overlays the map screen feeds or touches directly are also kept in typed
 * fields once made. Hears of changed waypoints (WaypointListener) and of the grid preference.
 */
public class MapContext implements WaypointListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /** The colours of tracks shown together, in turn. */
    public static final int[] TRACK_COLORS = {
            Color.parseColor("#ffd81b60"), Color.parseColor("#ff1e88e5"), Color.parseColor("#ff43a047"),
            Color.parseColor("#fffb8c00"), Color.parseColor("#ff8e24aa"), Color.parseColor("#ff00897b")};

    public final Context context;
    public final ScreenTileMapView2 mapView;
    public final SparseArray<MapOverlay> overlays = new SparseArray<>();
    public final SharedPreferences preferences;
    public final LayerStack layerStack;
    public final int[] trackColors = TRACK_COLORS;
    public OverlayState overlayState;
    public OverlayTouchHandler overlayTouchHandler;
    public boolean waypointListenerRegistered;
    public boolean overlayListenerRegistered;

    public LocationOverlay locationOverlay;
    public LocationOverlay myLocationOverlay;
    public HeadingOverlay headingOverlay;
    public PositionOverlay positionOverlay;
    public DistanceToOverlay distanceOverlay;
    public WaypointFollowOverlay waypointOverlay;
    public TrackOverlay trackOverlay;
    public TrackSelector trackSelector;
    public TrackController trackWatcher;
    public RouteOverlay routeOverlay;
    public MarkerOverlay markerOverlay;
    public ItemSelector lineSelector;
    /** The grid, the one overlay whose visibility is kept across starts. */
    public MapOverlay optionalOverlay;
    /** The touch zones of the shapes overlay (27); null until it is made. */
    public ListHolder zoneList;

    public MapContext(Context context, ScreenTileMapView2 mapView) {
        this.context = context;
        this.mapView = mapView;
        this.layerStack = new LayerStack(mapView);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        WaypointStore.getInstance(context).addListener(this);
        waypointListenerRegistered = true;
        OverlayEvents.holder.getInstance(context).addListener(this);
        overlayListenerRegistered = true;
    }

    /**
     * @return the overlay of the id, made and shown if it was not there, or null for an unknown
     * id. Synchronized: a background job (the pinned waypoints' load) and the main thread may ask
     * for the same new overlay at once, and both must get the one that is kept.
     */
    public synchronized MapOverlay getOverlay(int id) {
        MapOverlay overlay = overlays.get(id);
        if (overlay == null) {
            overlay = OverlayRegistry.create(id, context);
            if (overlay == null) {
                return null;
            }
            overlays.put(id, overlay);
            keep(id, overlay);
        }
        if (!mapView.containsOverlay(overlay)) {
            mapView.addOverlay(null, overlay);
            // also called off the main thread (ImportWorker kind 2)
            mapView.postInvalidate();
        }
        return overlay;
    }

    /**
     * Fills the typed fields of a new overlay.
     */
    private void keep(int id, MapOverlay overlay) {
        switch (id) {
            case 2:
                markerOverlay = (MarkerOverlay) overlay;
                break;
            case 3:
                trackOverlay = (TrackOverlay) overlay;
                trackSelector = trackOverlay.selector;
                break;
            case 5:
                trackWatcher = (TrackController) overlay;
                trackWatcher.trackLayer = kotlin.LazyKt.lazy(() -> (TrackOverlay) getOverlay(3));
                break;
            case 6:
                locationOverlay = (LocationOverlay) overlay;
                myLocationOverlay = locationOverlay;
                headingOverlay = locationOverlay;
                positionOverlay = locationOverlay;
                break;
            case 7:
                waypointOverlay = (WaypointFollowOverlay) overlay;
                distanceOverlay = waypointOverlay;
                break;
            case 10:
                routeOverlay = (RouteOverlay) overlay;
                lineSelector = routeOverlay.selector;
                break;
            case 12:
                optionalOverlay = overlay;
                break;
            case 27:
                zoneList = ((ShapeOverlay) overlay).zoneList;
                break;
            default:
                break;
        }
    }

    public boolean hasOverlay(int id) {
        return overlays.get(id) != null;
    }

    public boolean isOverlayEnabled(int id) {
        MapOverlay overlay = overlays.get(id);
        return overlay != null && mapView.containsOverlay(overlay);
    }

    /**
     * Takes the overlay off the map; getOverlay shows the same overlay again.
     */
    public synchronized void hideOverlay(int id) {
        MapOverlay overlay = overlays.get(id);
        if (overlay != null) {
            mapView.removeOverlay(overlay);
            mapView.invalidate();
        }
    }

    public synchronized void removeOverlay(int id) {
        hideOverlay(id);
        overlays.remove(id);
    }

    /**
     * Sets the distance of the overlay (the scale bar) from the map's left edge.
     */
    public void setOverlayMargin(int id, float margin) {
        MapOverlay overlay = overlays.get(id);
        if (overlay instanceof ScaleBarOverlay) {
            ((ScaleBarOverlay) overlay).margin = margin;
            mapView.postInvalidate();
        }
    }

    @Override
    public void onChanged(ChangeType type, long[] ids) {
        mapView.postInvalidate();
    }

    /**
     * A deleted waypoint's info bubble closes.
     */
    @Override
    public void onDeleted(ChangeType type, long[] ids) {
        MapOverlay bubble = overlays.get(24);
        if (type == ChangeType.WAYPOINT && bubble instanceof WaypointInfoOverlay) {
            Waypoint wp = ((WaypointInfoOverlay) bubble).waypoint;
            for (long id : ids) {
                if (wp != null && wp.id == id) {
                    ((WaypointInfoOverlay) bubble).reset();
                }
            }
        }
        mapView.postInvalidate();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("cb_gridoverlay_enabled".equals(key)) {
            if (prefs.getBoolean(key, false)) {
                getOverlay(12);
            } else {
                hideOverlay(12);
            }
        }
    }

    /** Shows the route error marker overlay (id) again, if the map has it. */
    public void showRouteErrorMarker(int id) {
        MapOverlay overlay = hasOverlay(id) ? getOverlay(id) : null;
        if (overlay != null) {
            overlay.setVisible(true);
            mapView.postInvalidate();
        }
    }
}
