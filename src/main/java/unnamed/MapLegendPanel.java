/*
 * Shows one track or one waypoint in the map legend; the constructor used fixes kind and so the
 * choice. createView inflates the matching layout, stores the name, description and legend views,
 * fills them through bindTrack or bindWaypoint, and wires buttons and a visibility checkbox to
 * listeners. onItemChanged reloads the item from the fragment's repository when a change for the
 * same type and id arrives, rebinds the stored views and refreshes the fragment. The bind methods
 * read the view fields, so they must not run before createView has set them.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.MapLegendFragment;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.ui.MapLegendView;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class MapLegendPanel extends LegendPanelBase {
    public TextView descView;
    /**
     * Holds the activity TextView in a track panel and the MapLegendView in a waypoint panel; each
     * bind method casts it to the type its kind stores.
     */
    public View legendView;
    public TextView nameView;
    // 0: track panel, otherwise waypoint panel
    public final int kind;
    public final MapLegendFragment fragment;
    /**
     * Not final: onItemChanged replaces it with the freshly loaded track or waypoint, and later
     * bindings read the new object.
     */
    public RouteBase item;

    public MapLegendPanel(MapLegendFragment fragment, Track4 track) {
        this.kind = 0;
        this.fragment = fragment;
        this.item = track;
    }

    public MapLegendPanel(MapLegendFragment fragment, Waypoint waypoint) {
        this.kind = 1;
        this.fragment = fragment;
        this.item = waypoint;
    }

    @Override
    public final void onItemChanged(ChangeType type, long id) {
        MapLegendFragment legendFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Changes of another type, or for another id, are ignored.
                if (ChangeType.TRACK != type) {
                    return;
                }
                if (id == ((Track4) this.item).id) {
                    Track4 trackById = ((TrackRepositoryProvider) legendFragment.trackRepository.getValue()).getTrackById(id);
                    // If the repository returns no track, the old item and its views stay as they
                    // are and the fragment is not refreshed.
                    if (trackById != null) {
                        this.item = trackById;
                        bindTrack(trackById);
                        legendFragment.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (ChangeType.WAYPOINT != type) {
                    return;
                }
                if (id == ((Waypoint) this.item).id) {
                    // Waypoints follow the same rule, looked up in the fragment's waypointStore.
                    Waypoint byId = ((WaypointStore) legendFragment.waypointStore.getValue()).getById(id);
                    if (byId != null) {
                        this.item = byId;
                        bindWaypoint(byId);
                        legendFragment.refresh();
                        return;
                    }
                    return;
                }
        }
    }

    public void bindTrack(Track4 track) {
        TextView nameText = this.nameView;
        if (nameText == null) {
            // Each view field is checked before use. A null field throws with the property name,
            // which happens when createView has not stored the views yet.
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            throw null;
        }

        nameText.setText(track.name);
        TextView descText = this.descView;
        if (descText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            throw null;
        }

        // Description and activity go through setTextOrHide, while the name is set directly.
        TextHelper.setTextOrHide(descText, track.description);
        TextView activityText = (TextView) this.legendView;
        if (activityText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvActivity");
            throw null;
        }

        String activity = track.activity;
        TextHelper.setTextOrHide(activityText, activity);
    }

    public void bindWaypoint(Waypoint wp) {
        // A null waypoint leaves every view unchanged.
        if (wp != null) {
            MapLegendView mapLegendView = (MapLegendView) this.legendView;
            if (mapLegendView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapLegendView");
                throw null;
            }

            mapLegendView.setMapIconType(wp.iconId);
            TextView nameText = this.nameView;
            if (nameText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvName");
                throw null;
            }

            nameText.setText(wp.name);
            TextView descText = this.descView;
            if (descText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                throw null;
            }

            TextHelper.setTextOrHide(descText, wp.description);
            return;
        }
    }

    @Override
    public final int getTitleRes() {
        switch (this.kind) {
            case 0:
                return R.string.track;
            default:
                return R.string.waypoint;
        }
    }

    @Override
    public final View createView(FragmentActivity context, LayoutInflater inflater, ViewGroup parent) {
        // Stays false unless a track entry with this panel's id is found below.
        boolean checked = false;
        switch (this.kind) {
            case 0: {
                MapLegendFragment fragment = this.fragment;
                FragmentActivity fragmentActivity = fragment.getActivity();
                MallorcaMapsActivity mapsActivity = (MallorcaMapsActivity) fragmentActivity;
                ScreenTileMapView2 mapView = mapsActivity.getMapView();
                Resources resources = context.getResources();
                View root = inflater.inflate(R.layout.cpanel_track, parent, false);
                MapContext mapContext = mapsActivity.getMapContext();
                // Overlay slot 3 is cast to TrackOverlay. When it or the map context is missing,
                // the inflated root comes back with no views stored, no text bound and no
                // listeners.
                TrackOverlay trackOverlay = (TrackOverlay) (mapContext != null ? mapContext.getOverlay(3) : null);
                if (trackOverlay != null) {
                    MapLegendView mapLegendView = (MapLegendView) root.findViewById(R.id.maplegendview);
                    mapLegendView.setType$mapapp(LegendType.LINE);
                    // The line color is looked up in the overlay by the track's id.
                    mapLegendView.setLineColor(trackOverlay.colorOf(((Track4) this.item).id));
                    this.nameView = (TextView) root.findViewById(R.id.tv_name);
                    this.descView = (TextView) root.findViewById(R.id.tv_desc);
                    this.legendView = (TextView) root.findViewById(R.id.tv_activity);
                    TextView distanceView = (TextView) root.findViewById(R.id.tv_distance);
                    distanceView.setText(UnitFormatter2.formatDistanceAuto(((Track4) this.item).distance, false, fragment.units).format(context, DistanceUnit.NORMAL));
                    TextView countView = (TextView) root.findViewById(R.id.tv_segments_or_points);
                    Track4 track = (Track4) this.item;
                    int segmentCount = track.segments;
                    String quantityString;
                    // Multi-segment tracks show their segment count and others their point count.
                    // For example, 3 segments give the segments plural for 3, while 1 segment with
                    // 250 points gives the points plural for 250.
                    if (segmentCount > 1) {
                        quantityString = resources.getQuantityString(R.plurals.segments, segmentCount, Integer.valueOf(segmentCount));
                    } else {
                        int pointCount = track.points;
                        quantityString = resources.getQuantityString(R.plurals.points, pointCount, new Object[]{pointCount});
                    }
                    countView.setText(quantityString);
                    // Runs only after the three views are stored, since bindTrack reads them.
                    bindTrack((Track4) this.item);
                    ((Button) root.findViewById(R.id.bt_edit)).setOnClickListener(new LegendPanelClickListener(fragment, this, 0));
                    ((Button) root.findViewById(R.id.bt_details)).setOnClickListener(new LegendPanelClickListener(fragment, this, 1));
                    CompoundButton visibleBox = (CheckBox) root.findViewById(R.id.cb_visible);
                    long trackId = ((Track4) this.item).id;
                    // Linear scan of the overlay's tracks: the first entry with a matching id
                    // decides the checkbox, and a track missing from the overlay shows unchecked.
                    Iterator it = trackOverlay.tracks.iterator();
                    while (it.hasNext()) {
                        TrackEntry entry = (TrackEntry) it.next();
                        if (entry.id == trackId) {
                            checked = entry.visible;
                            break;
                        }
                    }
                    // The initial state is set before the listener is attached, so it does not
                    // reach LegendPanelCheckListener.
                    visibleBox.setChecked(checked);
                    visibleBox.setOnCheckedChangeListener(new LegendPanelCheckListener(trackOverlay, this, mapView, 2));
                    ((Button) root.findViewById(R.id.bt_center)).setOnClickListener(new LegendPanelClickListener(fragment, this, 3));
                    ((Button) root.findViewById(R.id.bt_settings)).setOnClickListener(new LegendPanelClickListener(fragment, this, 2));
                }

                return root;
            }

            default: {
                Fragment fragment = this.fragment;
                // This branch uses requireActivity, which throws when the fragment has no
                // activity.
                FragmentActivity fragmentActivity = fragment.requireActivity();
                MallorcaMapsActivity mapsActivity = (MallorcaMapsActivity) fragmentActivity;
                ScreenTileMapView2 mapView = mapsActivity.getMapView();
                View root = inflater.inflate(R.layout.cpanel_waypoint, parent, false);
                MapLegendView mapLegendView = (MapLegendView) root.findViewById(R.id.maplegendview);
                // Stored before bindWaypoint, which reads it together with the name and
                // description views.
                this.legendView = mapLegendView;
                mapLegendView.setType$mapapp(LegendType.ICON);
                this.nameView = (TextView) root.findViewById(R.id.tv_name);
                this.descView = (TextView) root.findViewById(R.id.tv_desc);
                bindWaypoint((Waypoint) this.item);
                ((Button) root.findViewById(R.id.bt_edit)).setOnClickListener(new LegendPanelClickListener(mapsActivity, this, 11));
                ((Button) root.findViewById(R.id.bt_details)).setOnClickListener(new LegendPanelClickListener(mapsActivity, this, 7));
                ((Button) root.findViewById(R.id.bt_start_goto)).setOnClickListener(new LegendPanelClickListener(mapsActivity, this, 8));
                // Waypoint text and the edit, details and goto buttons are set up even without a
                // marker overlay; only the checkbox and the center button depend on overlay slot
                // 2.
                MapContext mapContext = mapsActivity.getMapContext();
                MarkerOverlay markerOverlay = (MarkerOverlay) (mapContext != null ? mapContext.getOverlay(2) : null);
                if (markerOverlay != null) {
                    CompoundButton visibleBox = (CheckBox) root.findViewById(R.id.cb_visible);
                    RouteBase waypoint = (Waypoint) this.item;
                    // Checked only when the overlay holds this waypoint and its id is not among
                    // hiddenIds; a null item shows unchecked.
                    visibleBox.setChecked(waypoint != null && markerOverlay.items.contains(waypoint) && !markerOverlay.hiddenIds.contains(waypoint.id));
                    visibleBox.setOnCheckedChangeListener(new LegendPanelCheckListener(markerOverlay, this, mapView, 3));
                    ((Button) root.findViewById(R.id.bt_center)).setOnClickListener(new LegendPanelClickListener(mapsActivity, this, 12));
                }
                return root;
            }
        }
    }
}
