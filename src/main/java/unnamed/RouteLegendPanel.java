/*
 * Legend panel for one route on the map. createView inflates the route layout. Only when the map
 * context has a route overlay under key 10 does it fill in line color, name, description,
 * distance, point count, visibility and the action buttons. onItemChanged reloads the route from
 * the database when that route changes, rebinds it on the UI thread, then refreshes the fragment.
 * nameView and descView are set only inside that overlay branch, so bindRoute and a matching
 * onItemChanged throw until createView has run with an overlay present.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.MapLegendFragment;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.ui.MapLegendView;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class RouteLegendPanel extends LegendPanelBase {
    /**
     * Replaced in place when a change for this route arrives, so code holding the panel reads the
     * latest copy.
     */
    public Route route;
    public final MapLegendFragment fragment;
    public TextView nameView;
    public TextView descView;

    public RouteLegendPanel(MapLegendFragment fragment, Route route) {
        super();
        route.getClass();
        this.fragment = fragment;
        this.route = route;
    }

    @Override
    public final void onItemChanged(ChangeType type, long routeId) {
        // Ignores other change types and changes to other routes.
        if (ChangeType.ROUTE == type && routeId == this.route.id) {
            MapLegendFragment owner = this.fragment;
            RouteDatabase db = (RouteDatabase) owner.routeDatabaseLazy.getValue();
            // A null lookup leaves the current route and views untouched.
            Route updatedRoute = db.getRouteById(routeId);
            if (updatedRoute != null) {
                this.route = updatedRoute;
                TextView tv = this.nameView;
                if (tv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvName");
                    throw null;
                }
                // post queues the rebind on the name view's UI thread, because views may only be
                // touched there. The lambda reads this.route when it runs, so it binds the newest
                // route.
                tv.post(() -> {
                    bindRoute(this.route);
                    owner.refresh();
                });
            }
        }
    }

    /**
     * Writes the route's name and description into the cached views; TextHelper.setTextOrHide
     * receives the description, which may be null.
     */
    public final void bindRoute(Route route) {
        TextView tvName = this.nameView;
        if (tvName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            throw null;
        }
        String name = route.name;
        tvName.setText(name);
        TextView tvDesc = this.descView;
        if (tvDesc == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            throw null;
        }
        String description = route.description;
        TextHelper.setTextOrHide(tvDesc, description);
    }

    @Override
    public final int getTitleRes() {
        return R.string.route;
    }

    @Override
    public final View createView(androidx.fragment.app.FragmentActivity context, LayoutInflater inflater, ViewGroup parent) {
        parent.getClass();
        // Inflated with attachToRoot false, so the view is returned detached from parent.
        View rootView = inflater.inflate(R.layout.cpanel_route, parent, false);
        MapLegendFragment owner = this.fragment;
        androidx.fragment.app.FragmentActivity activity = owner.getActivity();
        activity.getClass();
        // The hosting activity must be a MallorcaMapsActivity, or the cast throws.
        MallorcaMapsActivity mallorcaActivity = (MallorcaMapsActivity) activity;
        ScreenTileMapView2 mapView = mallorcaActivity.getMapView();
        MapContext mapContext = mallorcaActivity.getMapContext();
        Object overlay = null;
        // Without a map context, overlay stays null and the bare inflated layout is returned
        // unbound.
        if (mapContext != null) {
            overlay = mapContext.getOverlay(10);
        }
        RouteOverlay overlay2 = (RouteOverlay) overlay;
        if (overlay2 != null) {
            // lineColor holds the route's visibility flag for the checkbox. It stays false unless
            // an overlay entry with this id is found.
            boolean lineColor = false;
            Resources resources = context.getResources();
            View legendFound = rootView.findViewById(R.id.maplegendview);
            MapLegendView legendView = (MapLegendView) legendFound;
            legendView.setType$mapapp(LegendType.LINE);
            long routeId = this.route.id;
            int color = overlay2.getLineColor(routeId);
            legendView.setLineColor(color);
            View nameFound = rootView.findViewById(R.id.tv_name);
            nameFound.getClass();
            this.nameView = (TextView) nameFound;
            View descFound = rootView.findViewById(R.id.tv_desc);
            descFound.getClass();
            this.descView = (TextView) descFound;
            Route firstRoute = this.route;
            bindRoute(firstRoute);
            TextView distanceView = (TextView) rootView.findViewById(R.id.tv_distance);
            // The distance is formatted with the fragment's units and rendered with
            // DistanceUnit.NORMAL.
            distanceView.setText(UnitFormatter2.formatDistanceAuto(this.route.distance, false, this.fragment.units).format(context, DistanceUnit.NORMAL));
            TextView pointsView = (TextView) rootView.findViewById(R.id.tv_segments_or_points);
            Object[] formatArgs = new Object[1];
            int points = this.route.pointCount;
            formatArgs[0] = points;
            // The point count picks the plural form and is also inserted as its format argument.
            String quantityString = resources.getQuantityString(R.plurals.points, points, formatArgs);
            pointsView.setText(quantityString);
            View editFound = rootView.findViewById(R.id.bt_edit);
            final Button btEdit = (Button) editFound;
            final MapLegendFragment editFragment = this.fragment;
            // Each button gets a LegendPanelClickListener whose third argument selects the action.
            // The start button receives the activity instead of the fragment.
            btEdit.setOnClickListener(new LegendPanelClickListener(editFragment, this, 0));
            View detailsFound = rootView.findViewById(R.id.bt_details);
            final Button btDetails = (Button) detailsFound;
            final MapLegendFragment detailsFragment = this.fragment;
            btDetails.setOnClickListener(new LegendPanelClickListener(detailsFragment, this, 1));
            View startFound = rootView.findViewById(R.id.bt_start_route);
            final Button btStart = (Button) startFound;
            btStart.setOnClickListener(new LegendPanelClickListener(mallorcaActivity, this, 6));
            View visibleFound = rootView.findViewById(R.id.cb_visible);
            final CheckBox cbVisible = (CheckBox) visibleFound;
            long id = this.route.id;
            // Iterating inside the entries lock keeps other threads that also lock it from
            // changing the list mid-loop. The first entry with a matching id decides the result.
            synchronized (overlay2.entries) {
                Iterator iterator = overlay2.entries.iterator();
                iterator.getClass();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    next.getClass();
                    RouteEntry entry = (RouteEntry) next;
                    long entryId = entry.id;
                    if (entryId == id) {
                        lineColor = entry.visible;
                        break;
                    }
                }
            }
            // The checked state is set before the listener is attached, so the initial value does
            // not trigger it.
            cbVisible.setChecked(lineColor);
            cbVisible.setOnCheckedChangeListener(new LegendPanelCheckListener(overlay2, this, mapView, 1));
            View centerFound = rootView.findViewById(R.id.bt_center);
            final Button btCenter = (Button) centerFound;
            final MapLegendFragment centerFragment = this.fragment;
            btCenter.setOnClickListener(new LegendPanelClickListener(centerFragment, this, 2));
        }
        rootView.getClass();
        return rootView;
    }
}
