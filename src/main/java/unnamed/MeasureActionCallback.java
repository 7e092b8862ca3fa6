/*
 * Runs the map screen's measuring action mode, in which the user places points and reads a path
 * length or an area with its perimeter. onCreateActionMode locks the screen orientation and takes
 * the measure state from map overlay 26. It then inflates the result views and the optional type
 * bar, builds the menu, and starts loading a stored measurement or a set of shapes.
 * onPrepareActionMode enables or hides items from the undo history and the stores, and
 * onActionItemClicked dispatches each menu action by its item id. refreshViews recomputes the
 * values, updates the texts and re-prepares the menu, and onDestroyActionMode reverses the screen
 * changes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewCompat;

import com.miberen.mallorca.R;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.StoredMeasurementsFragmentActivity;
import com.miberen.mapapp.shapes.JPCShapeListActivity;
import com.miberen.mapapp.views.OnScreenCursorsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Callback for functionality of the measure-action mode.
 */
public final class MeasureActionCallback implements ActionMode.Callback {

    public final MallorcaMapsActivity activity;
    /**
     * Id of a stored measurement to load when the mode starts; -1 means none, and only then is
     * shapeIds considered.
     */
    public final long shapeId;
    /**
     * Ids handed to loadShapes when shapeId is -1; may be null, in which case nothing is loaded.
     */
    public final long[] shapeIds;

    /**
     * Measure overlay taken from the map context in onCreateActionMode; it is null when there is
     * no map context, and then every method that needs it returns early or does nothing.
     */
    public MeasureState measure;

    public TextView tvValLength;
    public TextView tvValArea;
    public TextView tvValPerimeter;
    public ViewSwitcher viewSwitcher;
    public OnScreenCursorsView onScreenCursors;
    public RadioButton rbTypePath;
    public RadioButton rbTypeArea;

    /**
     * Scratch holder shared by all formatting calls, so each formatted value must be read before
     * the next format call overwrites it.
     */
    public final DistanceValue valueHolder = new DistanceValue(null, null);
    /**
     * Filled by measure.calculate with the current length and area, which the formatting calls
     * then read.
     */
    public final MeasureFormats formats = new MeasureFormats();
    /**
     * Format options passed to the distance formatter together with formats.length; null is
     * accepted, as the initial perimeter text shows.
     */
    public FormatOptions pathShape;
    public FormatOptions areaShape;
    /**
     * Pixel size of the dp1 dimension resource, read once when the callback is created.
     */
    public final float dp1Px;
    /**
     * Bar with the path/area radio buttons and on-screen cursors; it stays null when
     * onCreateActionMode skipped it because the visible map spans two UTM zones.
     */
    public View typeBar;
    /**
     * Preview image placed on the root view; it is created only once, so later action modes reuse
     * the same view.
     */
    public ImageView dimOverlay;

    public final MeasurementRepository measurementRepo;
    public final WaypointStore shapeRepo;

    /**
     * Mode this callback is attached to; refreshViews invalidates it and saving as a shape
     * finishes it, and both steps are skipped while it is null.
     */
    public ActionMode actionMode;

    public MeasureActionCallback(MallorcaMapsActivity activity, long shapeId, long[] jpcShapeIds) {
        this.activity = activity;
        this.shapeId = shapeId;
        this.shapeIds = jpcShapeIds;

        dp1Px = activity.getResources().getDimension(R.dimen.dp1);

        measurementRepo = MeasurementRepository.holder.get(activity);
        shapeRepo = WaypointStore.getInstance(activity);
    }

    /**
     * Adds a point to the measurement.
     *
     * @param p      the point to add.
     * @param center if 'true', the map will be scrolled to the point.
     */
    public void addPoint(GeoPoint p, boolean center) {
        if (measure == null) {
            return;
        }
        // The measure state receives the map view with the point, presumably to relate it to
        // screen positions.
        measure.addPoint(activity.getMapView(), p);

        // Recomputes the texts and invalidates the action mode, so undo, save and delete
        // availability follow the new point count.
        refreshViews();

        ScreenTileMapView2 mapView = activity.getMapView();
        if (center) {
            mapView.setMapCenter(p);
        }
        // postInvalidate queues a redraw and may be called off the UI thread, unlike invalidate.
        mapView.postInvalidate();
    }

    /**
     * Launches a coroutine on the main dispatcher, passing this callback, the shape store and the
     * ids to the continuation that does the loading; the call returns before loading finishes.
     */
    public void loadShapes(long[] ids) {
        WaypointStore shapeStore = WaypointStore.getInstance(activity);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunChecksCoroutine(this, shapeStore, ids, null, 1));
    }

    /**
     * Same pattern as loadShapes, handing the measurement repository and the single id to the
     * continuation; onCreateActionMode calls it only when shapeId is not -1.
     */
    public void loadMeasurement(long id) {
        final MeasurementRepository measurementRepo = MeasurementRepository.holder.get(activity);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapLoadContinuation(this, measurementRepo, id, null, 8));
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final MenuItem item2 = item;
        // Each case matches an item id assigned by menu.add in onCreateActionMode, so ids added
        // there and ids handled here must be kept in sync.
        switch (item2.getItemId()) {
            case 1:
                if (measure != null) {
                    // undo returns false when there is nothing to undo, and the click is then
                    // reported as unhandled without refreshing.
                    if (measure.history.undo()) {
                        refreshViews();
                        return true;
                    }
                }
                return false;
            case 2:
                if (measure != null) {
                    if (measure.history.redo()) {
                        refreshViews();
                        return true;
                    }
                }
                return false;
            case 3:
                showUnitsDialog();
                return true;
            case 4:
                try {
                    // The preferences activity class name comes from a string resource and is
                    // loaded by reflection; if the class does not exist the click is still
                    // consumed and nothing opens.
                    String requiredPrefsClass = activity.getString(R.string.prefs_activity_units_and_formats);
                    Class<?> prefsActivityClass = Class.forName(requiredPrefsClass);
                    Intent intent = new Intent(activity, prefsActivityClass);
                    activity.startActivity(intent);
                    return true;
                } catch (ClassNotFoundException e) {
                    return true;
                }
            case 5: {
                Context app = activity.getApplicationContext();
                RouteEditDialog rneDlg = new RouteEditDialog();
                Bundle args = new Bundle();
                args.putString("title", app.getString(R.string.save));
                args.putStringArray("text.hints", new String[]{app.getString(R.string.name), app.getString(R.string.desc)});

                ArrayList<GeoPoint> pts = null;
                if (measure != null) {
                    pts = measure.points;
                }
                String suggestedName;
                // The suggested name is the formatted coordinate of the centre of the points'
                // bounding box, or the plain measure label when there is no measure state.
                if (pts != null) {
                    GeoPoint center = BoundingBox.center(BoundingBox.fromPoints(pts));
                    suggestedName = CoordinateFormatter.formatPoint(CoordinateFormatter.create(app), center);
                } else {
                    suggestedName = app.getString(R.string.measure);
                }

                // No recalculation happens here, so the suggestion shows the length and area from
                // the last calculate call, normally the one made by refreshViews.
                String lenSug = "";
                if (measure != null) {
                    switch (measure.type.ordinal()) {
                        case 0:
                            DecimalFormat wholeFormat = UnitFormatter2.wholeFormat;
                            lenSug = UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(app, DistanceUnit.NORMAL);
                            break;
                        case 1:
                            UnitFormatter2.formatArea(formats.area, areaShape, valueHolder);
                            // The area text must be read from valueHolder before the perimeter is
                            // formatted, because that call reuses the same holder.
                            String area = valueHolder.format(app, DistanceUnit.NORMAL);
                            String perimeter = UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(app, DistanceUnit.NORMAL);
                            // For example an area reads as "<area> / Perimeter: <length>", built
                            // from the perimeter label resource.
                            lenSug = area + " / " + activity.getString(R.string.perimeter) + ": " + perimeter;
                            break;
                        default:
                            return false;
                    }
                }
                // The two suggestions line up with the two hints: the name first, then the
                // measured value as description.
                args.putStringArray("text.sugs", new String[]{suggestedName, lenSug});
                args.putInt("action", 34542);
                rneDlg.setArguments(args);
                DialogShowHelper.showDialog(activity.getSupportFragmentManager(), rneDlg, false, "dialog");
                return true;
            }
            case 6:
                Intent intent = new Intent(activity, StoredMeasurementsFragmentActivity.class);
                // Opens the stored-measurements list for a result; the result is handled by the
                // activity under this request code.
                activity.startActivityForResult(intent, 45764);
                return true;
            case 10:
                if (measure != null) {
                    ArrayList<GeoPoint> pts = measure.points;
                    // Recalculates first so the stored info strings match the current points,
                    // unlike the save dialog above.
                    measure.calculate(formats);
                    // Label-to-value pairs stored with the shape, such as the length label mapped
                    // to the formatted length.
                    HashMap<String, String> infos = new HashMap<>();
                    ShapeCollection jpcShapes;
                    switch (measure.type.ordinal()) {
                        case 0:
                            String label = activity.getString(R.string.length);
                            DecimalFormat wholeFormat = UnitFormatter2.wholeFormat;
                            String value = UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(activity, DistanceUnit.NORMAL);
                            infos.put(label, value);
                            jpcShapes = new ShapeCollection();
                            // DatafieldItem.nextId is shared, and post-incrementing it gives each new
                            // shape its own id.
                            PathShape jpcPath = new PathShape(activity, DatafieldItem.nextId++, new ShapeStyleSupplier(activity, 0));
                            jpcPath.infos = infos;
                            jpcShapes.add(jpcPath);
                            // Points are copied one by one into the new shape in measuring order.
                            for (GeoPoint pt : pts) {
                                jpcPath.addPoint(pt);
                            }
                            break;
                        case 1:
                            String label2 = activity.getString(R.string.perimeter);
                            String value2 = UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(activity, DistanceUnit.NORMAL);
                            infos.put(label2, value2);
                            String label3 = activity.getString(R.string.area);
                            // formatArea writes into valueHolder, which is read on the next line
                            // before any other format call replaces it.
                            UnitFormatter2.formatArea(formats.area, areaShape, valueHolder);
                            String value3 = valueHolder.format(activity, DistanceUnit.NORMAL);
                            infos.put(label3, value3);
                            jpcShapes = new ShapeCollection();
                            PolygonShape jpcPolygon = new PolygonShape(DatafieldItem.nextId++, new ShapeStyleSupplier(activity, 1));
                            jpcPolygon.infos = infos;
                            jpcShapes.add(jpcPolygon);
                            for (GeoPoint pt : pts) {
                                jpcPolygon.addPoint(pt);
                            }
                            break;
                        default:
                            return false;
                    }
                    JpcShapeStore jpcShapeStore = JpcShapeStore.holder.get(activity);
                    String title = activity.getString(R.string.measure);
                    String desc = "";
                    switch (measure.type.ordinal()) {
                        case 0:
                            desc = activity.getString(R.string.path);
                            break;
                        case 1:
                            desc = activity.getString(R.string.area);
                            break;
                        default:
                            return false;
                    }
                    // The store returns -1 on failure; the shape list is opened only on success,
                    // but the mode is finished either way.
                    long shapeID = jpcShapeStore.store(jpcShapes, title, desc);
                    if (shapeID != -1) {
                        ColorUtils.openActivity(activity, JPCShapeListActivity.class);
                    }
                    // Finishing the mode leads to onDestroyActionMode, which removes the type bar
                    // and the measure overlay.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                return true;
            case 11: {
                ScreenTileMapView2 mapView = activity.getMapView();
                ImportResult kml = new ImportResult();
                try {
                    // Parses a bundled KML asset; opening or parsing failures are rethrown
                    // unchanged through sneakyThrow, checked exceptions included.
                    GeoImporter.parseXml(activity.getAssets().open("Umriss_BRD.kml"), new XmlGeoHandler(kml, false));
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }

                // Only the first track and its first segment are used, and each track point
                // becomes one measure point.
                TrackSegment ts = CollectionsKt.first(kml.getTracks());
                ArrayList<TrackPoint> points = CollectionsKt.first(ts.segments).points;
                if (points != null) {
                    Iterator it = points.iterator();
                    Iterator<? extends TrackPoint> it2 = it;
                    while (it2.hasNext()) {
                        TrackPoint tp = (TrackPoint) it2.next();
                        if (measure != null) {
                            MeasureState measureState = measure;
                            measureState.addPoint(mapView, new GeoPoint(tp.latitude, tp.longitude));
                        }
                    }

                    // After adding the points, the map is centred on their bounding box and zoomed
                    // so that the box fits.
                    BoundingBox bbox = BoundingBox.fromPoints(measure.points);
                    GeoPoint center2 = BoundingBox.center(bbox);
                    mapView.setMapCenter(center2);
                    mapView.setZoomLevel(mapView.getZoomLevelForBounds(bbox));
                    mapView.postInvalidate();
                    refreshViews();
                    return true;
                }
                return true;
            }
            case 12: {
                // The current map centre is passed to the waypoint dialog as a Location in
                // orderLoc, the location it orders waypoints by.
                GeoPoint mapCenterLoc = MapView.copyCenter(activity.getMapView());

                WaypointSelectDialogFragment orderFragment = new WaypointSelectDialogFragment();
                Bundle data = new Bundle();
                data.putInt("mode", 1);
                data.putInt("reqCode", 2318);
                double lat = mapCenterLoc.latitude;
                double lon = mapCenterLoc.longitude;
                Location loc = new Location("");
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                data.putParcelable("orderLoc", loc);
                orderFragment.setArguments(data);
                DialogShowHelper.showDialogFragment(activity, orderFragment, "dialog");
                return false;
            }
            case 14: {
                GeoPoint removePt = null;
                if (measure != null) {
                    // Only the currently selected point can be deleted; with no selection the
                    // click does nothing.
                    removePt = measure.selectedPoint;
                }
                if (removePt != null) {
                    if (measure != null) {
                        GeoPoint geoPoint = removePt;
                        ScreenTileMapView2 mapView2 = activity.getMapView();
                        // Removal goes through the history as a command, so it can be undone and
                        // redone like added points.
                        measure.history.execute(new RemovePointCommand(measure, mapView2, geoPoint));
                    }
                    refreshViews();
                }
                return false;
            }
            default:
                return false;
        }
    }

    public void showUnitsDialog() {
        if (measure == null) {
            return;
        }
        // Ordinal 0 is a path and 1 is an area, the same mapping used for the radio buttons and
        // the shape descriptions.
        switch (measure.type.ordinal()) {
            case 0:
                UnitChoiceList measureUnits = new UnitChoiceList();
                // Length units offer custom plus the metric, imperial and nautical sets, while
                // area units list explicit types. Request codes 4566 (path) and 4565 (area), as the
                // map screen reads them, tell the two dialogs' results apart.
                UnitDialogs.addCategory(activity, measureUnits, R.string.prefs_cat_common, CollectionsKt.listOf(UnitType.CUSTOM));
                UnitDialogs.addCategory(activity, measureUnits, R.string.metric, UnitSets.forSystem(1));
                UnitDialogs.addCategory(activity, measureUnits, R.string.imperial, UnitSets.forSystem(2));
                UnitDialogs.addCategory(activity, measureUnits, R.string.nautical, UnitSets.forSystem(3));
                UnitDialogs.show(activity, measureUnits, 4566);
                return;
            case 1:
                UnitChoiceList areaUnits = new UnitChoiceList();
                UnitDialogs.addCategory(activity, areaUnits, R.string.prefs_cat_common, CollectionsKt.listOf(UnitType.CUSTOM));
                UnitDialogs.addCategory(activity, areaUnits, R.string.metric, CollectionsKt.listOf(new UnitType[]{UnitType.AREA_QM, UnitType.AREA_QKM, UnitType.AREA_HECTAR}));
                UnitDialogs.addCategory(activity, areaUnits, R.string.imperial, CollectionsKt.listOf(new UnitType[]{UnitType.AREA_SQUAREMILE, UnitType.AREA_SQUAREFOOT, UnitType.AREA_ACRE}));
                UnitDialogs.show(activity, areaUnits, 4565);
                return;
            default:
                return;
        }
    }

    /**
     * Checking a radio button calls its listener, which handles the type change; refreshViews then
     * redraws the values and the menu.
     */
    public void updateMeasureType(MeasureType type) {
        typeChanged = true;
        // An unknown ordinal returns before refreshViews, so nothing is redrawn.
        switch (type.ordinal()) {
            case 0:
                rbTypePath.setChecked(true);
                break;
            case 1:
                rbTypeArea.setChecked(true);
                break;
            default:
                return;
        }
        refreshViews();
    }

    public boolean typeChanged;

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The bar is faded out only when it is actually shown, and the "inFadeOut" tag keeps a
        // second destroy from starting the animation again; a bar that is not shown is simply set
        // to GONE.
        View typeBar2 = typeBar;

        if (typeBar2 != null) {
            if (typeBar2.getVisibility() != View.GONE) {
                if (typeBar2.isShown()) {
                    Object tag = typeBar2.getTag();
                    if (tag == null || !tag.equals("inFadeOut")) {
                        typeBar2.setTag("inFadeOut");
                        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                        anim.setAnimationListener(new FadeOutListener(typeBar2, 1));
                        typeBar2.startAnimation(anim);
                    }
                } else {
                    typeBar2.setVisibility(View.GONE);
                }
            }
            // The bar is removed from the root view straight away, after the fade-out has been
            // started.
            ViewGroup rootView = activity.getRootView();
            rootView.removeView(typeBar);
        }

        MapContext surface = activity.getMapContext();
        if (surface != null) {
            // Removes the same overlay id that onCreateActionMode read the measure state from.
            surface.removeOverlay(26);
        }

        activity.showInfoView();
        activity.showPendingDatafields();
        activity.showBottomPanels();
        activity.setMeasuring(false);

        // Restores the orientation that was requested before onCreateActionMode took its lock.
        activity.setRequestedOrientation(savedOrientation);

        // Cleared last, after the activity panels have been restored.
        active = false;
    }

    /**
     * True from the end of onCreateActionMode until onDestroyActionMode finishes.
     */
    public boolean active;

    /**
     * Orientation requested before the mode started; -1 is the platform's unspecified value.
     */
    private int savedOrientation = -1;

    /**
     * Refresh all views.
     */
    public void refreshViews() {
        updateValueViews();

        if (actionMode != null) {
            // Invalidation makes the framework call onPrepareActionMode again, which recomputes
            // undo, redo, save and delete availability.
            actionMode.invalidate();
        }

        if (onScreenCursors != null) {
            // The on-screen cursors show only while a point is selected; without a measure state
            // they stay hidden.
            onScreenCursors.setVisibility(measure != null ? (measure.selectedPoint != null ? View.VISIBLE : View.GONE) : View.GONE);
        }
    }

    public void updateValueViews() {
        if (measure == null) {
            return;
        }
        MeasureFormats formats = this.formats;
        Context ctx = activity;
        // calculate fills formats before any of the texts below are formatted.
        measure.calculate(formats);
        switch (measure.type.ordinal()) {
            case 0:
                // Path mode shows only the length, on switcher child 0.
                tvValLength.setText(UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(ctx, DistanceUnit.NORMAL));
                if (viewSwitcher.getDisplayedChild() != 0) {
                    viewSwitcher.setDisplayedChild(0);
                }
                return;
            case 1:
                // Area mode shows the area, then the perimeter on child 1; the area text is taken
                // from valueHolder before the perimeter call reuses it.
                UnitFormatter2.formatArea(formats.area, areaShape, valueHolder);
                tvValArea.setText(valueHolder.format(ctx, DistanceUnit.NORMAL));

                tvValPerimeter.setText(ctx.getString(R.string.perimeter) + ": " + UnitFormatter2.formatDistanceOrMeters(formats.length, pathShape, valueHolder).format(ctx, DistanceUnit.NORMAL));
                if (viewSwitcher.getDisplayedChild() != 1) {
                    viewSwitcher.setDisplayedChild(1);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Saved so that onDestroyActionMode can restore it.
        savedOrientation = activity.getRequestedOrientation();
        // Keep the current screen orientation while measuring.
        if (activity.getRequestedOrientation() != -1 && activity.getRequestedOrientation() != 3 && activity.getRequestedOrientation() != 2) {
            activity.setRequestedOrientation(activity.getRequestedOrientation());
        } else {
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == 1) {
                activity.setRequestedOrientation(1);
            } else if (orientation == 2) {
                activity.setRequestedOrientation(0);
            } else if (orientation == 3) {
                activity.setRequestedOrientation(-1);
            }
        }

        MapContext surface = activity.getMapContext();
        // The measure state is overlay 26 of the map context; the cast assumes that overlay is a
        // MeasureState.
        measure = (MeasureState) (surface != null ? surface.getOverlay(26) : null);

        ScreenTileMapView2 mapView = activity.getMapView();
        LayoutInflater inflater = activity.getLayoutInflater();

        View infoView = inflater.inflate(R.layout.actionview_measure, activity.getRootView(), false);

        View viewSelector = infoView.findViewById(R.id.viewswitcher);
        viewSwitcher = (ViewSwitcher) viewSelector;

        View vLength = infoView.findViewById(R.id.tv_length);
        tvValLength = (TextView) vLength;

        View vArea = infoView.findViewById(R.id.tv_area);
        tvValArea = (TextView) vArea;

        View vPerimeter = infoView.findViewById(R.id.tv_perimeter);
        tvValPerimeter = (TextView) vPerimeter;
        // Starts with a zero perimeter formatted without options, so the field is not empty before
        // the first refresh.
        tvValPerimeter.setText(UnitFormatter2.formatDistanceOrMeters(0.0, null, null).format(activity, DistanceUnit.NORMAL));

        // The map's screen corners are converted to UTM, and the type bar is added only when both
        // corners fall in the same zone. Any exception in this block skips the bar silently, which
        // leaves typeBar, the radio buttons and the cursors null.
        try {
            UtmConverter converter = new UtmConverter();
            Rect mapBounds = new Rect();
            mapView.getBounds(mapBounds);
            GeoPoint topleft = new GeoPoint();
            mapView.fromScreen(mapBounds.left, mapBounds.top, topleft);
            topleft.normalize();
            GeoPoint bottomright = new GeoPoint();
            mapView.fromScreen(mapBounds.right, mapBounds.bottom, bottomright);
            bottomright.normalize();
            UtmResult utmTopLeft = new UtmResult();
            converter.toUtm(topleft, utmTopLeft);
            UtmResult utmBottomRight = new UtmResult();
            converter.toUtm(bottomright, utmBottomRight);

            if (utmTopLeft.getZoneDescriptor().equals(utmBottomRight.getZoneDescriptor())) {
                View typeBarView = inflater.inflate(R.layout.actionmode_measure_type, activity.getRootView(), false);
                typeBar = typeBarView;

                View vOnScreen = typeBarView.findViewById(R.id.onscreencursors);
                onScreenCursors = (OnScreenCursorsView) vOnScreen;
                // Cursor moves are handed to a handler that holds this callback and the map view.
                onScreenCursors.setListener(new CursorMoveHandler(this, mapView));

                View vPath = typeBarView.findViewById(R.id.bt_type_path);
                rbTypePath = (RadioButton) vPath;
                // Both radio buttons share one listener class and are told apart by the mode
                // index, 0 for path and 1 for area.
                rbTypePath.setOnCheckedChangeListener(new TypeCheckedListener(this, mapView, 0));

                View vArea2 = typeBarView.findViewById(R.id.bt_type_area);
                rbTypeArea = (RadioButton) vArea2;
                rbTypeArea.setOnCheckedChangeListener(new TypeCheckedListener(this, mapView, 1));

                if (ViewDebugger.enabled) {
                    WindowInsetsListener viewInfoProvider = new WindowInsetsListener(activity, 20);
                    ViewCompat.setOnApplyWindowInsetsListener(typeBarView, viewInfoProvider);
                }
                // The bar is added hidden and then faded in, so it appears with the animation
                // instead of at once.
                typeBarView.setVisibility(View.GONE);

                ViewGroup rootView = activity.getRootView();
                // The bar wraps its content (-2) and is pinned to the bottom-left of the root
                // layout through rules 12 and 9.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(12);
                layoutParams.addRule(9);
                rootView.addView(typeBarView, layoutParams);
                if (typeBarView.getVisibility() != View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    typeBarView.startAnimation(anim);
                    typeBarView.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
        }

        infoView.setOnClickListener(new ClickAction(this, 19));
        mode.setCustomView(infoView);

        Resources res = activity.getResources();
        // The preview view is built only once. It is a square whose side is a third of the screen
        // width, and its top margin depends on ViewDebugger.enabled.
        if (dimOverlay == null) {
            int padding = res.getDimensionPixelSize(R.dimen.dip1);
            dimOverlay = new ImageView(activity);
            dimOverlay.setBackgroundColor(Color.parseColor("#ffcccccd"));
            dimOverlay.setVisibility(View.GONE);
            dimOverlay.setPadding(padding, padding, padding, padding);

            int pad = (int) (activity.getResources().getDisplayMetrics().widthPixels / 3.0);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(pad, pad);
            layoutParams2.addRule(5);
            int topMarginResID = ViewDebugger.enabled ? R.dimen.dip112 : R.dimen.dip72;
            layoutParams2.topMargin = res.getDimensionPixelSize(topMarginResID) + padding;
            layoutParams2.leftMargin = padding;

            activity.getRootView().addView(dimOverlay, layoutParams2);

            MeasureState measureState = measure;

            if (measureState != null) {
                PreviewOverlay dimTraceDrawer = measureState;
                // The measure state is also a PreviewOverlay and draws its preview into this view.
                dimTraceDrawer.imageView = dimOverlay;
            }

        }

        if (measure != null) {
            // Gives the measure state a reference back to this callback.
            measure.callback = this;
        }

        // Undo and redo are always shown as action icons (show-as-action 2), while the other items
        // go to the overflow menu (0).
        MenuItem irundo = menu.add(0, 1, 0, R.string.undo);
        irundo.setIcon(R.drawable.jk_tb_undo_state);
        irundo.setShowAsAction(2);

        MenuItem iredo = menu.add(0, 2, 0, R.string.redo);
        iredo.setIcon(R.drawable.jk_tb_redo_state);
        iredo.setShowAsAction(2);

        MenuItem idelpoint = menu.add(0, 14, 0, R.string.delete);
        idelpoint.setShowAsAction(0);

        MenuItem ifunits = menu.add(0, 3, 0, R.string.units_and_formats);
        ifunits.setShowAsAction(0);

        MenuItem iprefs = menu.add(0, 4, 0, R.string.preferences);
        iprefs.setShowAsAction(0);

        menu.add(0, 5, 0, R.string.save);

        menu.add(0, 6, 0, R.string.stored_measurements);

        MenuItem iaddWP = menu.add(0, 12, 0, R.string.append_waypoint);
        iaddWP.setShowAsAction(0);

        Application app = activity.getApplication();
        Context applicationContext = app.getApplicationContext();
        // Save as shape (id 10) is added only when the license check exists and reports feature
        // 65536 as enabled.
        BillingConnection featureChecker = InitializerFactory.get(applicationContext).getLicenseCheck(app);
        if (featureChecker != null && featureChecker.isFeatureEnabled(applicationContext, 65536)) {
            menu.add(0, 10, 0, R.string.save_as_shape);
        }

        activity.hideInfoView();
        activity.hideBottomPanels();
        activity.setMeasuring(true);

        active = true;

        final long shpID = shapeId;
        // A stored measurement id takes precedence over shape ids; only one of the two loads is
        // started.
        if (shpID != -1) {
            loadMeasurement(shapeId);
        } else if (shapeIds != null) {
            loadShapes(shapeIds);
        }

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Undo is possible while the history position is above 0, and redo while it is below the
        // command count. For example, with 3 commands at position 3 only undo is enabled, and
        // after one undo (position 2) both are.
        boolean z = measure != null && measure.history.position > 0;

        menu.findItem(1).setEnabled(z);
        menu.findItem(2).setEnabled(measure != null && measure.history.position < ((ArrayList<?>) measure.history.commands).size());
        // Append waypoint appears only when the waypoint store holds at least one entry.
        menu.findItem(12).setVisible(shapeRepo.count() > 0);
        int ptCount = 0;
        if (measure != null && measure.points != null) {
            ptCount = measure.points.size();
        }
        // Saving needs at least 2 points, so a single point cannot be saved.
        menu.findItem(5).setVisible(ptCount > 1);
        menu.findItem(6).setVisible(measurementRepo.count() > 0);
        boolean isOnePointEdited = ptCount > 0;
        // Delete is shown only when there are points and one of them is selected.
        menu.findItem(14).setVisible(isOnePointEdited && measure != null && measure.selectedPoint != null);

        return true;
    }

    /**
     * Rethrows the given throwable unchanged, also when it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so any throwable leaves the method unchanged;
        // the method never returns, and its RuntimeException return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}
