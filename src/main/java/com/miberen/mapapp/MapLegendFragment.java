/*
 * Builds the legend from the active map. refresh reads the track, waypoint and route overlays of
 * the hosting MallorcaMapsActivity's MapContext, turns each entry found in its store into a panel,
 * and lays out a title and a view per panel. It runs when the view is made, whenever this
 * fragment's drawer opens, and on the store callbacks; onChanged first passes each changed id to
 * each panel. The stores are resolved lazily, so requireContext runs only once they are first
 * used.
 */
package com.miberen.mapapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.miberen.mallorca.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ChangeType;
import unnamed.LegendPanelBase;
import unnamed.MapContext;
import unnamed.MapLegendPanel;
import unnamed.MarkerOverlay;
import unnamed.Route;
import unnamed.RouteEntry;
import unnamed.RouteLegendPanel;
import unnamed.RouteOverlay;
import unnamed.Track4;
import unnamed.TrackEntry;
import unnamed.TrackOverlay;
import unnamed.DistanceValue;
import unnamed.RouteDatabase;
import unnamed.TrackRepositoryProvider;
import unnamed.UnitType;
import unnamed.Waypoint;
import unnamed.WaypointListener;
import unnamed.WaypointStore;

/**
 * The legend of the map screen (right drawer, R.id.map_legend): one section per track, waypoint
 * and route shown on the map, kept up to date through the stores' change events.
 */
public final class MapLegendFragment extends Fragment implements WaypointListener {
    /** Scratch value of the sections' distance labels. */
    public final DistanceValue units = new DistanceValue(UnitType.M, "");
    /**
     * Lazy because requireContext throws before attachment, while field initialisers run at
     * construction.
     */
    public final Lazy trackRepository = LazyKt.lazy(() -> TrackRepositoryProvider.getInstance(requireContext()));
    public final Lazy routeDatabaseLazy = LazyKt.lazy(() -> RouteDatabase.getInstance(requireContext()));
    public final Lazy waypointStore = LazyKt.lazy(() -> WaypointStore.getInstance(requireContext()));
    /** The sections shown: the tracks, waypoints and routes on the map. */
    public final ArrayList<LegendPanelBase> panels = new ArrayList<>();
    /**
     * Set in onCreateView; refresh returns early while this or emptyView is still null.
     */
    public LinearLayout sectionContainer;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_map_legend, container, false);
        sectionContainer = view.findViewById(R.id.legend_sections);
        emptyView = view.findViewById(R.id.tv_legend_empty);
        refresh();
        return view;
    }

    /**
     * Reacts only when the opened drawer is this fragment's own view; other drawers of the same
     * layout are ignored.
     */
    private final DrawerLayout.SimpleDrawerListener opened = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            if (drawerView == getView()) {
                refresh();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // the legend is the drawer itself: it is rebuilt each time it opens
        if (getView().getParent() instanceof DrawerLayout) {
            DrawerLayout drawer = (DrawerLayout) getView().getParent();
            // Removing first keeps the listener registered once, since onStart runs again on each
            // return to the screen.
            drawer.removeDrawerListener(opened);
            drawer.addDrawerListener(opened);
        }
    }

    /**
     * Rebuilds the sections from the tracks (overlay 3), waypoints (2) and routes (10) on the map;
     * the empty note shows while no section is on the legend.
     */
    public void refresh() {
        if (sectionContainer == null || emptyView == null) {
            return;
        }
        // With another host or no map context, the panels and sections stay as they are and only
        // the empty note is updated.
        MapContext mc = getActivity() instanceof MallorcaMapsActivity ? ((MallorcaMapsActivity) getActivity()).getMapContext() : null;
        if (mc != null) {
            panels.clear();
            if (mc.hasOverlay(3)) {
                // Overlay 3 entries carry only ids; an id with no track in the repository gets no
                // section.
                for (TrackEntry e : ((TrackOverlay) mc.getOverlay(3)).tracks) {
                    Track4 track = ((TrackRepositoryProvider) trackRepository.getValue()).getTrackById(e.id);
                    if (track != null) {
                        panels.add(new MapLegendPanel(this, track));
                    }
                }
            }
            if (mc.hasOverlay(2)) {
                // Only Waypoint items of overlay 2 get a section; other marker items are skipped.
                for (Object item : ((MarkerOverlay) mc.getOverlay(2)).items) {
                    if (item instanceof Waypoint) {
                        panels.add(new MapLegendPanel(this, (Waypoint) item));
                    }
                }
            }
            if (mc.hasOverlay(10)) {
                for (RouteEntry e : ((RouteOverlay) mc.getOverlay(10)).entries) {
                    Route route = ((RouteDatabase) routeDatabaseLazy.getValue()).getRouteById(e.id);
                    if (route != null) {
                        panels.add(new RouteLegendPanel(this, route));
                    }
                }
            }
            // All views are removed and rebuilt, so the sections always follow the order tracks,
            // waypoints, routes.
            sectionContainer.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            for (LegendPanelBase panel : panels) {
                TextView title = new TextView(requireContext());
                // Each panel gets a title line above its own view.
                title.setText(panel.getTitleRes());
                sectionContainer.addView(title);
                sectionContainer.addView(panel.createView(requireActivity(), inflater, sectionContainer));
            }
        }
        // With no map context the container keeps its last children, so the note reflects the last
        // build.
        emptyView.setVisibility(sectionContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged(ChangeType type, long[] ids) {
        // A copy is iterated, so changes to panels during the calls cannot break the loop; refresh
        // then rebuilds every panel anyway.
        for (LegendPanelBase panel : new ArrayList<>(panels)) {
            for (long id : ids) {
                panel.onItemChanged(type, id);
            }
        }
        refresh();
    }

    @Override
    public void onDeleted(ChangeType type, long[] ids) {
        // Deletions just rebuild from the overlays; entries whose item is gone from its store get
        // no section.
        refresh();
    }
}
