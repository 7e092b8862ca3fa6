package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TrackDetailsFragmentActivity;

/**
 * The map screen's modes and selections: the running action modes (tile download, add
 * waypoint, trim bbox, search, select, edit, route editing, measuring), the navigation panel, the
 * bottom sheet (tag bottom_sheet_frag) and the item selected on the map.
 */
public final class MapController {
    public final MallorcaMapsActivity activity;
    public final MapHost host;
    public final Context context;
    public final ScreenTileMapView2 mapView;
    public final Vibrator vibrator;
    public final MapContext mapOverlays;

    public ActionMode actionMode;
    public ActionMode addWaypointMode;
    public AddWaypointCallback addWaypointCallback;
    public CoordinateDisplay coordinateDisplay;
    public ActionMode trimBBoxMode;
    public ActionMode searchMode;
    public ActionMode selectActionMode;
    public SelectActionCallback selectCallback;
    public EditActionCallback editCallback;
    public RouteEditHelper routeEditHelper;
    public MeasureActionCallback measureCallback;
    public NavSupsFragment navSupsFragment;

    public Object pendingEdit;
    public Object activeSelection;
    public Object selectedItem;
    public Waypoint touchedWaypoint;

    public boolean longPressEnabled = true;
    public boolean longClickMarkers;
    public long longPressStartTime;
    public long longPressEndTime;
    public long lastBottomSheetTime;
    public long lastErrorCheckTime;

    public MapController(MallorcaMapsActivity activity) {
        this.activity = activity;
        this.host = activity;
        this.context = activity;
        this.mapView = activity.getMapView();
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.mapOverlays = activity.getMapContext();
        longClickMarkers = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("mrkr.lng_clck", false);
    }

    public boolean isEditing() {
        return editCallback != null && editCallback.actionMode != null;
    }

    /** True while an action mode of the map is shown. */
    public boolean isActive() {
        return actionMode != null;
    }

    /** The routes shown on the map (overlay 10); null until it is made. */
    public RouteOverlay getRouteLayer() {
        return mapOverlays.routeOverlay;
    }

    public boolean isRouteModeActive() {
        return routeEditHelper != null;
    }

    public boolean isMeasureModeActive() {
        return measureCallback != null && measureCallback.actionMode != null;
    }

    /**
     * Ends the select, edit and tile-download modes and drops a pending edit. True when one of
     * them was running.
     */
    public boolean finishPendingMode() {
        boolean finished = false;
        if (selectActionMode != null) {
            selectActionMode.finish();
            selectActionMode = null;
            selectCallback = null;
            finished = true;
        }
        if (editCallback != null) {
            if (editCallback.actionMode != null) {
                editCallback.actionMode.finish();
            }
            editCallback = null;
            finished = true;
        }
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
            finished = true;
        }
        if (pendingEdit != null) {
            pendingEdit = null;
            finished = true;
        }
        return finished;
    }

    /**
     * BACK after the action modes: closes the bottom sheet, if one is shown.
     */
    public boolean handleBackPress() {
        return closeBottomSheet();
    }

    /**
     * Clears the selection on the map.
     */
    public void reset() {
        activeSelection = null;
        selectedItem = null;
        touchedWaypoint = null;
        pendingEdit = null;
        mapView.postInvalidate();
    }

    /**
     * Shows the sheet under the tag bottom_sheet_frag, replacing the one shown.
     */
    public BaseBottomSheetFragment showBottomSheet(BaseBottomSheetFragment sheet) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.bottom_sheet_root, sheet, "bottom_sheet_frag").commitAllowingStateLoss();
        lastBottomSheetTime = System.currentTimeMillis();
        return sheet;
    }

    /**
     * Sheet of a point item of the map (overlay 29).
     */
    public BaseBottomSheetFragment showSheet(PointArgs args) {
        return showBottomSheet(new WaypointSheetFragment());
    }

    /**
     * Removes the bottom sheet; true when one was shown.
     */
    public boolean closeBottomSheet() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment sheet = fm.findFragmentByTag("bottom_sheet_frag");
        if (sheet == null) {
            return false;
        }
        FragmentUtils.removeFragment(fm, sheet);
        return true;
    }

    /**
     * A long press picked the point: its sheet opens.
     */
    public void onMapPointSelected(GeoPoint point) {
        selectedItem = point;
        MarkerInfoSheet sheet = new MarkerInfoSheet();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("gp", point);
        sheet.setArguments(args);
        showBottomSheet(sheet);
    }

    /**
     * The waypoint marker under a finger that goes down, or null.
     */
    public Waypoint findWaypoint(MotionEvent event) {
        MapContext overlays = host.getMapContext();
        MapOverlay overlay = overlays != null ? overlays.getOverlay(2) : null;
        if (!(overlay instanceof MarkerOverlay) || event.getAction() != MotionEvent.ACTION_DOWN) {
            return null;
        }
        MarkerOverlay markers = (MarkerOverlay) overlay;
        return markers.handleTouch(event) ? markers.focusedLocation : null;
    }

    public void selectWaypoint(long id) {
        WaypointSheetFragment sheet = new WaypointSheetFragment();
        Bundle args = new Bundle();
        args.putLong("featureId", id);
        sheet.setArguments(args);
        showBottomSheet(sheet);
    }

    public void selectTrack(long id) {
        activeSelection = id;
        Intent intent = new Intent(activity, TrackDetailsFragmentActivity.class);
        intent.putExtra("trackId", id);
        activity.startActivity(intent);
    }

    /**
     * A shape or zone is marked as selected on the map.
     */
    public void selectShape(long id) {
        activeSelection = id;
        mapView.postInvalidate();
    }

    public void selectZone(MapShape shape) {
        activeSelection = shape;
        mapView.postInvalidate();
    }

    /**
     * The tracks shown on the given track overlay.
     */
    public void updateTrackOverlay(int overlayId, long... trackIds) {
        MapContext overlays = host.getMapContext();
        MapOverlay overlay = overlays != null ? overlays.getOverlay(overlayId) : null;
        if (overlay instanceof TrackOverlay) {
            ((TrackOverlay) overlay).showTracks(activity, trackIds);
            mapView.postInvalidate();
        }
    }

    /**
     * Navigation ended: the navigation panel fades out and goes.
     */
    public void hideNavSups() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("frag_nav_sups_on_map");
        if (fragment != null) {
            View content = ((NavSupsFragment) fragment).contentView;
            if (content != null && content.isShown()) {
                Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                content.startAnimation(fadeOut);
            }
            FragmentUtils.removeFragment(fm, fragment);
        }
        navSupsFragment = null;
    }

    /**
     * Shows two points (the current location and a chosen point) together: the map fits both.
     */
    public void showPoint(GeoPoint myLocation, GeoPoint point) {
        java.util.ArrayList<GeoPoint> pts = new java.util.ArrayList<>();
        pts.add(myLocation);
        pts.add(point);
        BoundingBox box = BoundingBox.fromPoints(pts);
        if (box != null) {
            box.extendBy(0.2);
            new MapRunnable(activity, box, 12).run();
        }
    }
}
