package com.miberen.mapapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ChangeType;
import unnamed.DistanceValue;
import unnamed.RouteDatabase;
import unnamed.TrackRepositoryProvider;
import unnamed.UnitType;
import unnamed.WaypointListener;

/**
 * The legend of the map screen (right drawer, R.id.map_legend): one section per track, waypoint
 * and route shown on the map, kept up to date through the stores' change events.
 */
public final class MapLegendFragment extends Fragment implements WaypointListener {
    /** Scratch value of the sections' distance labels. */
    public final DistanceValue units = new DistanceValue(UnitType.M, "");
    public final Lazy trackRepository = LazyKt.lazy(() -> TrackRepositoryProvider.getInstance(requireContext()));
    public final Lazy routeDatabaseLazy = LazyKt.lazy(() -> RouteDatabase.getInstance(requireContext()));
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
     * The empty note shows while no section is on the legend.
     */
    public void refresh() {
        if (sectionContainer == null || emptyView == null) {
            return;
        }
        emptyView.setVisibility(sectionContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged(ChangeType type, long[] ids) {
        refresh();
    }

    @Override
    public void onDeleted(ChangeType type, long[] ids) {
        refresh();
    }
}
