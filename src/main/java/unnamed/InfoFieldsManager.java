/*
 * Keeps a grid of data-field views in step with a tracking service. Each field id is bound to one
 * view, and updateFromService copies the service's state into cached fields, then pushes formatted
 * values into every bound view and every extra view through updateView. The id list comes from the
 * "tm_fields" entry in the config's preferences, or from the config's own ids when that entry is
 * absent. bindViews pairs the ids with the config's views and replaces any view whose class does
 * not fit its id, while updateLabel and styleValueView set captions, units and placeholder text.
 * replaceField and the context menu change ids at run time and mark the set dirty, so saveFields
 * writes it back as a semicolon list. Location-based fields are refreshed only when the location
 * moved since the previous update pass.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import com.miberen.mallorca.R;
import com.miberen.mapapp.CM;
import com.miberen.mapapp.TrackingService;
import com.miberen.mapapp.ui.ElevationProfileView;
import com.miberen.mapapp.views.AdjustingTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Supports the info grid and provides the functions to updated the value-fields in it.
 *
 */
public final class InfoFieldsManager implements View.OnCreateContextMenuListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Application context taken in the constructor and used for preferences, strings, field labels
     * and view creation.
     */
    public final Context context;
    /**
     * Supplies the preferences name, the default field ids and the list of root views; swapView
     * edits that views list in place.
     */
    public FieldsConfig config;

    /**
     * Attached to the ib_overflow button of every view bound in the constructor and of every view
     * created by swapView. When it is null, no button is wired.
     */
    public final View.OnClickListener overflowClickListener;
    /**
     * Maps each shown field id to its view in bind order. A duplicate id in fieldIds keeps its
     * first position but ends up holding the view of its last occurrence, because put replaces the
     * value.
     */
    public LinkedHashMap<Integer, View> viewsByField = new LinkedHashMap<>();
    /**
     * Field ids in display order, parallel to config.views by position; saveFields persists
     * exactly this list.
     */
    public final ArrayList<Integer> fieldIds = new ArrayList<>();
    /**
     * Formats latitude and longitude for field 41 in setMgrsValue; the constructor sets its
     * separator to a single space.
     */
    public final MgrsFormatter coordConverter = new MgrsFormatter();

    /**
     * Views outside the grid that updateFromService also refreshes, each mapped to the field id it
     * shows.
     */
    public final HashMap<View, Integer> extraViews = new HashMap<>();

    /**
     * One DistanceValue per bound view, passed as the last argument to the UnitFormatter2 calls
     * made for that view. bindViews creates a new one each time a view is bound.
     */
    public final HashMap<View, DistanceValue> unitLabels = new HashMap<>();

    /**
     * Coordinate format and reference preference values, initialised to the same defaults used
     * when reading preferences. Both feed CoordinateFormatter.create and are replaced when the
     * matching preference changes.
     */
    public String coordFormatPref = "pref_def_coords_latlon";
    public String coordRefPref = "epsg:4326";
    /**
     * Created when field 23 is styled and rebuilt by refreshCoordFormat. Until then it is null,
     * and setLocationValue passes a null value to the target.
     */
    public CoordinateFormatter coordFormat;

    public final ViewFactory viewFactory;

    /**
     * Receives the sections built by addSection; while it is null, the built entries are dropped.
     */
    public ArrayList<FieldSection> sections;

    /**
     * Connection whose service object updateFromService reads. When it is null, no values are
     * copied and only the view refresh runs.
     */
    public TrackingServiceConnection service;

    /**
     * Fields that get a Reset menu item and that resetAll sends as tracking commands; the
     * constructor sets them to 2, 3 and 4.
     */
    public final List<Integer> defaultFields;

    /**
     * Route id whose points were last loaded into an ElevationProfileView, so the loading happens
     * once per change of route.
     */
    public long lastTrackId = -1L;

    /**
     * The values below are copied from the service by updateFromService and read by updateView.
     * While navigating, providerName holds the destination name, and elevation and
     * formattedElevation hold the service's distanceTraveled, raw and formatted.
     */
    public String providerName;
    public double elevation;
    public float bearingToDest;
    public DistanceValue formattedElevation;
    public double distanceToDest;
    public boolean navigating;
    public boolean hasRouteDistance;
    public GeoidInfo geoid;
    public float climbRate;
    public SpeedEstimate timeDelta;

    public float speed;
    public float avgSpeed;

    public float ascent;

    /**
     * pace holds the same m/s value as speed; fields 9 and 28 convert it with convertPace.
     */
    public float pace;
    public double distance;

    /**
     * Milliseconds, recomputed from service timestamps on each update; field 10 shows "--" only
     * when elapsedTime is -1.
     */
    public long lapTime;
    public long elapsedTime;
    public float altitude;
    public float acceleration;

    /**
     * Reused for every UTM conversion in setUtmValue; toUtm fills utmResult on each call.
     */
    public final UtmConverter utmConverter = new UtmConverter();
    public final UtmResult utmResult = new UtmResult();

    /**
     * Latest service location. locationChanged is true when it differs from
     * lastLatitude/lastLongitude, the coordinates recorded at the end of the previous
     * updateFromService pass.
     */
    public Location location;
    public boolean locationChanged;
    public double lastLongitude, lastLatitude;

    /**
     * Proj4Helper created on first use. setCoordinateText prepares it for a projected field id
     * before the ProjectionHolder for that id is cached in projections.
     */
    public final Lazy projectionLazy = LazyKt.lazy(Proj4Helper::create);
    public final HashMap<Integer, ProjectionHolder> projections = new HashMap<>();
    /**
     * Route id taken from the service while route distance is available; -1 means none.
     */
    public long projectionTrack = -1L;
    public double routeRemaining;

    /**
     * Raw state bits copied from the service; updateCompass applies an orientation only while they
     * are non-zero.
     */
    public int stateFlags;
    /**
     * Set when the field id list changes. saveFields writes only while it is set and clears it
     * afterwards.
     */
    public boolean dirty;

    public HeadingOrientation orientation;

    /**
     * Order matters here: preferences are read before any view is styled, because styling field 23
     * builds the coordinate formatter from coordFormatPref and coordRefPref. supportedFields and
     * defaultFields are also assigned before the fields are loaded and bound.
     */
    public InfoFieldsManager(Context context, LayoutInflater inflater, FieldsConfig config, View.OnClickListener overflowClickListener) {
        this.config = config;
        this.overflowClickListener = overflowClickListener;

        // Only the application context is retained; the context passed in is used directly just
        // for the default preferences.
        this.context = context.getApplicationContext();

        this.viewFactory = new ViewFactory(inflater, 10);

        coordConverter.format.separator = " ";

        // A stored null leaves the built-in defaults in place.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sVal = prefs.getString("pref_def_coord_format", "pref_def_coords_latlon");
        if (sVal != null) coordFormatPref = sVal;
        sVal = prefs.getString("pref_def_coord_ref", "epsg:4326");
        if (sVal != null) coordRefPref = sVal;

        // From here on, onSharedPreferenceChanged receives changes to the default preferences,
        // including the coordinate and compass-unit keys.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Ids accepted by filterFields; this order is that of the literal, not the display order.
        supportedFields = CollectionsKt.arrayListOf(new Integer[]{
                1, 2, 3, 22, 4, 23, 40, 41, 7, 8,
                9, 28, 10, 33, 24, 26, 12, 14, 15, 16,
                32, 34, 19, 18, 50, 51, 52, 71, 56, 57
        });

        defaultFields = CollectionsKt.listOf(new Integer[]{2, 3, 4});

        // Ids come from the stored "tm_fields" list when present, otherwise from config.fieldIds,
        // and are copied into fieldIds before bindViews pairs them with config.views by position.
        fieldIds.clear();
        fieldIds.addAll(loadFieldIds(this.config));
        bindViews(this.config.views, fieldIds);

        // Every bound view gets its caption and styling. Each one must contain an ImageButton with
        // id ib_overflow when a listener was given, or the cast fails.
        Set<Integer> keys = viewsByField.keySet();
        for (Integer fieldId : keys) {
            View v = viewsByField.get(fieldId);
            if (v == null) {
                continue;
            }

            updateLabel(v, fieldId);

            if (overflowClickListener != null) {
                View iBtn = v.findViewById(R.id.ib_overflow);
                ((ImageButton) iBtn).setOnClickListener(overflowClickListener);
            }
        }
    }

    /**
     * Assigned in the constructor; filterFields keeps only ids listed here.
     */
    public final ArrayList<Integer> supportedFields;

    /**
     * Writes txt into the target's bottom-left view when that view is a TextView; otherwise
     * nothing happens.
     */
    public static void setBottomLeftText(LineTarget target, String txt) {
        View v = target.getBottomLeftIconView();
        if (v != null) {
            if (v instanceof TextView) ((TextView) v).setText(txt);
        }
    }

    public static void clearBottomLeftText(LineTarget target) {
        setBottomLeftText(target, "");
    }

    /**
     * Puts the text obtained for loc's provider name into the bottom-left view; loc must not be
     * null.
     */
    public static void setProviderLabel(LineTarget target, Location loc) {
        setBottomLeftText(target, CM.INSTANCE.getString(loc.getProvider()));
    }

    /**
     * Builds one section from ids, pairing each id with its FieldLabels label and sorting the
     * entries with SortComparator(18). An empty ids list adds nothing, and while sections is null
     * the built entries are discarded.
     */
    public final void addSection(String sectionHeader, ArrayList<Integer> ids) {
        if (ids.size() > 0) {
            int counter = ids.size();
            ArrayList<FieldEntry> fields = new ArrayList<>();
            for (int i = 0; i < counter; i++) {
                int fieldId = ids.get(i);
                FieldEntry fe = new FieldEntry(FieldLabels.getLabel(context, fieldId), fieldId);
                fields.add(fe);
            }
            Collections.sort(fields, new SortComparator(18));
            ArrayList<FieldSection> sections = this.sections;
            if (null != sections) {
                sections.add(new FieldSection(sectionHeader, fields));
            }
        }
    }

    /**
     * Pairs views and ids by position up to the shorter list, so 6 views and 4 ids bind only the
     * first 4 views. A view whose class is not the one ViewFactory.viewClassFor gives for its id
     * is replaced, both in rootViews and in the layout.
     */
    public final void bindViews(ArrayList<View> rootViews, ArrayList<Integer> fieldIds) {
        // Rebuilt from scratch so ids from an earlier binding do not linger.
        viewsByField.clear();
        int viewsCount = rootViews.size();

        int counter = Math.min(viewsCount, fieldIds.size());
        for (int i = 0; i < counter; i++) {
            int fieldId = fieldIds.get(i);
            View v = rootViews.get(i);

            // Exact class equality is required, so an instance of a subclass is replaced too.
            if (!ViewFactory.viewClassFor(fieldId).equals(v.getClass())) {
                View nv = viewFactory.createView(context, fieldId);
                rootViews.set(i, nv);
                swapView(v, nv);
                v = nv;
            }

            viewsByField.put(fieldId, v);

            // Each bound view gets a new holder, replacing the one from any earlier bind of the
            // same view.
            DistanceValue fv = new DistanceValue(null, null);
            unitLabels.put(v, fv);
        }
    }

    /**
     * Returns config.fieldIds itself (the same list object, not a copy) when the preference is
     * absent. A stored empty string yields an empty list.
     */
    public final ArrayList<Integer> loadFieldIds(FieldsConfig config) {

        // looks like "2;1;5"
        String sFileds = context.getSharedPreferences(config.prefsName, Context.MODE_PRIVATE).getString("tm_fields", null);
        if (sFileds == null) {
            return config.fieldIds;
        }

        ArrayList<Integer> result = new ArrayList<>();
        if (!sFileds.isEmpty()) {
            // Splits on ';' by hand. With no separator the whole string is one piece; otherwise
            // every piece between separators plus the tail is kept, so "2;;5" gives "2", "", "5".
            Matcher matcher = Pattern.compile(";").matcher(sFileds);
            List<String> parts;
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(sFileds);
            } else {
                ArrayList<String> split = new ArrayList<>(10);
                int start = 0;
                do {
                    split.add(sFileds.substring(start, matcher.start()));
                    start = matcher.end();
                } while (matcher.find());
                split.add(sFileds.substring(start));
                parts = split;
            }

            // drop trailing empty entries
            Collection sids = Collections.emptyList();
            // Walks back from the end to the last non-empty piece and keeps everything up to it.
            // For "2;1;5;" the pieces are "2", "1", "5", "", the first non-empty one from the end
            // is at index 2, and take(3) keeps "2", "1", "5". If every piece is empty, sids stays
            // empty.
            if (!parts.isEmpty()) {
                ListIterator<String> iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length() != 0) {
                        sids = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] sidArray = (String[]) sids.toArray(new String[0]);
            for (String sid : sidArray) {
                // Any remaining empty or non-numeric piece, such as the middle one in "2;;5",
                // makes parseInt throw NumberFormatException, which is not caught here.
                int fieldId = Integer.parseInt(sid, 10);
                result.add(fieldId);
            }
        }

        return result;
    }

    /**
     * Keeps the ids of selectedFields, in their given order, that are supported and not in
     * notThisFields. A null exclusion set excludes nothing, and duplicates in the input are kept.
     */
    public final ArrayList<Integer> filterFields(int[] selectedFields, Set<Integer> notThisFields) {
        ArrayList<Integer> selected = new ArrayList<>();
        for (int fieldId : selectedFields) {
            if (
                    supportedFields.contains(fieldId) &&
                            (notThisFields == null || !notThisFields.contains(fieldId))) {
                selected.add(fieldId);
            }
        }
        return selected;
    }

    /**
     * Returns the field id bound to v rather than a position, or -1 when v is not a grid view.
     * Extra views are not searched, and views are matched with equals.
     */
    public final int indexOfView(View v) {
        Set<Map.Entry<Integer, View>> entries = viewsByField.entrySet();
        for (Map.Entry<Integer, View> integerViewEntry : entries) {
            Integer key = integerViewEntry.getKey();
            View value = integerViewEntry.getValue();
            if (value.equals(v)) {
                return key;
            }
        }
        return -1;
    }

    /**
     * Puts a value line into its placeholder state before values arrive: it clears the unit, makes
     * the value bold, sets scrolling by field and shows "--". It then sets a field-specific unit
     * and, for some fields, a first value. The value view must be an AdjustingTextView or the cast
     * fails.
     */
    public final void styleValueView(LineTarget target, int fieldId) {
        TextView unitView = target.getUnitView();
        if (unitView != null) {
            unitView.setText("");
        }
        AdjustingTextView valueView = (AdjustingTextView) target.getValueView();
        valueView.setTypeface(Typeface.DEFAULT_BOLD);

        // Fields 12 and 30 scroll horizontally with a middle ellipsis. The listed coordinate, time
        // and projected fields keep whatever scrolling they already had, and every other field
        // turns horizontal scrolling off.
        switch (fieldId) {
            case 12:
            case 30:
                valueView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                valueView.setHorizontallyScrolling(true);
                break;

            case 16:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 40:
            case 41:
            case 52:
            case 55:
            case 62:
            case 2193:
            case 2263:
            case 3006:
            case 3347:
            case 3348:
            case 4283:
            case 25829:
            case 25830:
            case 25831:
            case 25832:
            case 27700:
            case 28992:
            case 100000:
                break;

            default:
                valueView.setHorizontallyScrolling(false);
                break;
        }

        // Placeholder until updateView supplies a value; several cases below overwrite it at once.
        valueView.setText("--");

        Context ctx = context;

        switch (fieldId) {
            case 8: {
                TextView gpsUnitView = target.getUnitView();
                if (gpsUnitView != null) {
                    gpsUnitView.setText(CM.INSTANCE.getString("gps"));
                }
                break;
            }

            case 10:
                if (unitView != null) {
                    unitView.setText(ctx.getString(R.string.time_format_hh_mm_ss));
                }
                target.setTypicalValueViewTextLength(5);
                break;

            // Rebuilds the coordinate formatter from the current preferences each time field 23 is
            // styled, then shows the cached location, or "--" if there is none.
            case 23: {
                coordFormat = CoordinateFormatter.create(ctx, coordFormatPref, coordRefPref);
                String sul = coordFormat.getUnitLabel(ctx);
                if (sul != null) {
                    TextView coordUnitView = target.getUnitView();
                    if (coordUnitView != null) {
                        coordUnitView.setText(sul);
                    }
                }
                setLocationValue(target);
                break;
            }

            case 33:
                if (unitView != null) {
                    unitView.setText(ctx.getString(R.string.time_format_hh_mm_ss));
                }
                break;

            // UTM and MGRS lines get a fixed unit text and format the cached location right away.
            case 40: {
                TextView utmUnitView = target.getUnitView();
                if (utmUnitView != null) {
                    utmUnitView.setText("m/WGS84");
                }
                setUtmValue(target);
                break;
            }

            case 41: {
                TextView mgrsUnitView = target.getUnitView();
                if (mgrsUnitView != null) {
                    mgrsUnitView.setText("m/WGS84");
                }
                setMgrsValue(target);
                break;
            }

            // Rise and set times need a cached GridPosition. When none exists, it is created from
            // the last known location, and the value stays "--" when neither is available.
            case 50: {
                if (unitView != null) {
                    unitView.setText(ctx.getString(R.string.time_format_hh_mm));
                }
                if (gridPosition == null) {
                    Location lastLoc = LocationUtils.getLastKnownLocation(ctx);
                    if (lastLoc != null) {
                        getGridPosition(lastLoc);
                    }
                }
                GridPosition position = gridPosition;
                if (position != null) {
                    valueView.setText(position.getRiseTime());
                }
                break;
            }

            case 51: {
                if (unitView != null) {
                    unitView.setText(ctx.getString(R.string.time_format_hh_mm));
                }
                if (gridPosition == null) {
                    Location lastLoc = LocationUtils.getLastKnownLocation(ctx);
                    if (lastLoc != null) {
                        getGridPosition(lastLoc);
                    }
                }
                GridPosition position = gridPosition;
                if (position != null) {
                    valueView.setText(position.getSetTime());
                }
                break;
            }

            case 56:
            case 57:
            case 58:
            case 70:
            case 71:
                if (unitView != null) {
                    unitView.setText(ctx.getString(R.string.time_format_hh_mm_ss));
                }
                break;

            case 60: {
                TextView powerUnitView = target.getUnitView();
                if (powerUnitView != null) {
                    powerUnitView.setText("Watt");
                }
                break;
            }

            case 61: {
                TextView calUnitView = target.getUnitView();
                if (calUnitView != null) {
                    calUnitView.setText("Cals");
                }
                break;
            }

            case 63: {
                TextView countUnitView = target.getUnitView();
                if (countUnitView != null) {
                    countUnitView.setText("#");
                }
                break;
            }

            // setCoordinateText must run first, because it creates the ProjectionHolder that
            // setFormattedCoord looks up in projections.
            case 2193:
            case 2263:
            case 3006:
            case 3347:
            case 3348:
            case 4283:
            case 25829:
            case 25830:
            case 25831:
            case 25832:
            case 27700:
            case 28992:
            case 100000:
                try {
                    setCoordinateText(target, fieldId);
                    setFormattedCoord(target, fieldId);
                } catch (Exception e) {
                    // a projection that cannot be instantiated leaves the field empty
                    if (!(e instanceof IllegalAccessException) && !(e instanceof InstantiationException)) {
                        throw e;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the unit text of a projected field as "<units>/epsg:<id>", dropping whichever part is
     * missing. For id 100000 no epsg part is made, and a datum name from the Proj4 definition is
     * appended instead.
     */
    public final void setCoordinateText(LineTarget target, int fieldID) {
        ((Proj4Helper) projectionLazy.getValue()).prepare(fieldID, false);
        // A holder is created once per id and reused when the field is styled again.
        if (!projections.containsKey(fieldID)) {
            ProjectionHolder ph = new ProjectionHolder(context, fieldID);
            projections.put(fieldID, ph);
        }
        StringBuilder sb = new StringBuilder();
        String units = Proj4Helper.getParameter(Proj4Helper.getDefinition(fieldID), "+units=");
        if (units != null) {
            sb.append(units);
        }

        String epsg = null;
        if (fieldID != 100000) epsg = String.valueOf(fieldID);

        if (epsg != null) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append("epsg:");
            sb.append(epsg);
        } else {
            String datum = null;
            int datumId = 0;
            switch (fieldID) {
                case 84:
                    datum = "WGS84";
                    break;

                case 27:
                    datum = "NAD27";
                    break;

                case 83:
                    datum = "NAD83";
                    break;
            }
            if (datum == null) {
                String proj4 = Proj4Helper.getDefinition(fieldID);
                if (proj4 != null) {
                    // Reads the value after "+datum=" (7 characters) up to the next space or the
                    // end. For "+proj=tmerc +datum=WGS84 +units=m" it reads "WGS84", which matches
                    // case-insensitively to 84 and is shown as "WGS84"; any other datum name adds
                    // no datum text.
                    int dIdx = StringsKt.indexOf(proj4, "+datum=", 0, false);
                    if (dIdx != -1) {
                        int endIndex = StringsKt.indexOf(proj4, ' ', dIdx + 1, false);

                        // no more parameter?
                        String sDatum;
                        if (endIndex == -1) {
                            sDatum = proj4.substring(dIdx + 7);
                        } else {
                            sDatum = proj4.substring(dIdx + 7, endIndex);
                        }
                        sDatum = StringsKt.trim((CharSequence) sDatum).toString();

                        if ("wgs84".equalsIgnoreCase(sDatum))
                            datumId = 84;
                        else if ("nad27".equalsIgnoreCase(sDatum))
                            datumId = 27;
                        else if ("nad83".equalsIgnoreCase(sDatum))
                            datumId = 83;
                    }
                }

                if (datumId != 0) {
                    switch (datumId) {
                        case 84:
                            datum = "WGS84";
                            break;

                        case 27:
                            datum = "NAD27";
                            break;

                        case 83:
                            datum = "NAD83";
                            break;
                    }
                }
            }
            // With units "m" and datum WGS84 the label becomes "m/WGS84"; with neither, the unit
            // view is set to an empty string.
            if (datum != null) {
                if (sb.length() > 0) {
                    sb.append("/");
                }

                sb.append(datum);
            }
        }

        TextView unitView = target.getUnitView();
        if (unitView != null) {
            unitView.setText(sb.toString());
        }

    }

    public GridPosition gridPosition;

    /**
     * Creates the cached GridPosition from the first non-null location and afterwards returns it
     * whatever the argument is; only resetValues clears it. Returns null when nothing is cached
     * and mrLoc is null.
     */
    public final GridPosition getGridPosition(Location mrLoc) {
        GridPosition position = gridPosition;
        if (position == null && mrLoc != null) {
            position = new GridPosition(mrLoc);
            gridPosition = position;
        }
        return position;
    }

    /**
     * Holds the view's monitor while updating it. A SpeedView only gets the unit label of a
     * formatted zero speed. A FieldView gets its caption from FieldLabels, except fields 18, 19,
     * 22 and 64, which get an empty caption. A view that is also a LineTarget is then restyled.
     */
    public final void updateLabel(View v, int fieldId) {
        synchronized (v) {
            if (v instanceof SpeedView) {
                DistanceValue fv = UnitFormatter2.formatSpeed(0.0, false, false, unitLabels.get(v));
                String speedLabel = fv.getUnitLabel(context, DistanceUnit.NORMAL);
                ((SpeedView) v).setUnitLabel(speedLabel);
                return;
            }
            if (v instanceof FieldView) {
                FieldView fv = (FieldView) v;

                String label = "";

                Context ctx = context;

                // special cases with no label since we display it in the unit view
                if (fieldId == 18 || fieldId == 19) {
                    TextView unitView = fv.getUnitView();
                    if (unitView != null) {
                        String unit = "";
                        switch (UnitFormatter2.angleUnit) {
                            case 10:
                                unit = UnitType.DEGREES.symbol;
                                break;

                            case 11:
                                unit = UnitType.MILS_NATO_6400.symbol;
                                break;
                        }
                        unitView.setText(unit);
                    }
                }

                if (fieldId != 18
                        && fieldId != 19
                        && fieldId != 22
                        && fieldId != 64
                ) {
                    label = FieldLabels.getLabel(ctx, fieldId);
                }

                fv.getLabelView().setText(label);
            }

            if (v instanceof LineTarget) {
                styleValueView((LineTarget) v, fieldId);
            }
        }
    }


    /**
     * Swaps the first occurrence of fieldID in fieldIds for newFieldID. The existing view is kept
     * and relabelled when its class already fits the new id; otherwise a new view from the factory
     * replaces it in the layout. Values are then refreshed and the set is marked dirty, even when
     * fieldID was not present.
     */
    public final synchronized void replaceField(int fieldID, int newFieldID) {
        if (fieldID == newFieldID) {
            return;
        }

        // Replace the field ID in the list.
        int index = fieldIds.indexOf(Integer.valueOf(fieldID));
        if (index != -1) {
            fieldIds.set(index, newFieldID);
            // Removing the entry and putting it back moves it to the end of viewsByField's
            // iteration order.
            View oldView = viewsByField.remove(Integer.valueOf(fieldID));
            if (oldView != null) {
                // Check if we need to replace the view. We don't replace it if the new field is mapped to a compatible view type.
                Class<?> newClass = ViewFactory.viewClassFor(newFieldID);
                if (oldView.getClass().equals(newClass)) {
                    viewsByField.put(newFieldID, oldView);
                    updateLabel(oldView, newFieldID);
                } else {
                    View newView = viewFactory.createView(context, newFieldID);
                    swapView(oldView, newView);
                    viewsByField.put(newFieldID, newView);
                    updateLabel(newView, newFieldID);
                }
            }
        }
        updateFromService();
        dirty = true;
    }

    /**
     * The parent must be a ViewGroup. The new view takes the old view's id, background and layout
     * params at the same child index. It is added before the old view is removed, so it lands
     * where the old view was.
     */
    public final synchronized void swapView(View oldView, View newView) {
        ViewGroup parentView = (ViewGroup) oldView.getParent();
        int index = parentView.indexOfChild(oldView);
        newView.setId(oldView.getId());
        newView.setBackground(oldView.getBackground());
        parentView.addView(newView, index, oldView.getLayoutParams());
        parentView.removeView(oldView);

        if (overflowClickListener != null) {
            View iBtn = newView.findViewById(R.id.ib_overflow);
            ((ImageButton) iBtn).setOnClickListener(overflowClickListener);
        }

        // Also replaces oldView at the same position in config.views, under the list's lock, if it
        // is still listed there.
        ArrayList<View> views = config.views;
        synchronized (views) {
            index = views.indexOf(oldView);
            if (index != -1) {
                views.remove(index);
                views.add(index, newView);
            }
        }
    }

    /**
     * Offers "replace with…" for every view and a reset item for the default fields. Both items
     * call FieldMenuClickListener with the clicked view and action 0 or 1.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        String overflow = "\u2026";
        Context ctx = context;
        String title;
        if (ctx == null) {
            title = "";
        } else {
            String replaceWith = ctx.getApplicationContext() == null
                    ? "err: frs!"
                    : ctx.getApplicationContext().getResources().getString(R.string.replace_with);
            title = new StringBuilder(replaceWith).append(overflow).toString();
        }

        menu.add(0, 349892, 0,
                title).setOnMenuItemClickListener(new FieldMenuClickListener(this, v, 0));

        // indexOfView returns the field id, so a view outside the grid (id -1) never gets the
        // reset item.
        int fieldId = indexOfView(v);
        if (defaultFields.contains(fieldId)) {
            menu.add(0, 349893, 0,
                    R.string.reset).setOnMenuItemClickListener(new FieldMenuClickListener(this, v, 1));
        }
    }

    /**
     * Maps a field id to a service command: field 2 sends 2, field 3 sends 4 and field 4 sends 1.
     * Other ids, or a missing connection, do nothing. A RemoteException is dropped; other
     * exceptions propagate.
     */
    public final void sendTrackingCommand(int command) {
        TrackingServiceConnection service = this.service;
        if (service != null) {
            switch (command) {
                case 2:
                    try {
                        service.sendCommand(2);
                    } catch (Exception e) {
                        if (!(e instanceof RemoteException)) {
                            throw e;
                        }
                    }
                    break;
                case 3:
                    try {
                        service.sendCommand(4);
                    } catch (Exception e) {
                        if (!(e instanceof RemoteException)) {
                            throw e;
                        }
                    }
                    break;
                case 4:
                    try {
                        service.sendCommand(1);
                    } catch (Exception e) {
                        if (!(e instanceof RemoteException)) {
                            throw e;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Rebinds from config.fieldIds and config.views. It returns unchanged when the config has no
     * ids or fewer ids than views, so each bound view receives an id.
     */
    public final synchronized void refreshFields() {
        ArrayList<View> views = config.views;
        ArrayList<Integer> fieldIds = config.fieldIds;
        if (fieldIds.isEmpty() || fieldIds.size() < views.size()) {
            return;
        }
        this.fieldIds.clear();
        this.fieldIds.addAll(fieldIds);
        bindViews(views, fieldIds);

        Set<Map.Entry<Integer, View>> entrySet = viewsByField.entrySet();
        for (Map.Entry<Integer, View> aViewsByField : entrySet) {
            int fieldId = aViewsByField.getKey();
            View value = aViewsByField.getValue();
            updateLabel(value, fieldId);
        }
        dirty = true;
    }

    /**
     * Null arguments are ignored. A change of coordinate format or reference rebuilds the
     * formatter through refreshCoordFormat. A change of compass unit rewrites the unit view of
     * fields 19, 18 and 15 where they are bound as FieldViews, and a non-numeric stored value
     * makes parseInt throw.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null || key == null) {
            return;
        }
        switch (key) {
            case "pref_def_coord_format":
                String sVal = sharedPreferences.getString("pref_def_coord_format", "pref_def_coords_latlon");
                if (sVal != null) {
                    coordFormatPref = sVal;
                    refreshCoordFormat();
                }
                break;

            case "cb_units_compass_list":
                sVal = sharedPreferences.getString(key, "10");

                int compassUnit = 10;
                if (sVal != null) {
                    compassUnit = Integer.parseInt(sVal);
                }
                ArrayList<Integer> compassFields = CollectionsKt.arrayListOf(new Integer[]{19, 18, 15});

                for (Integer cf : compassFields) {
                    View v = viewsByField.get(cf);
                    if (v == null) continue;
                    if (v instanceof FieldView) {
                        TextView unitView = ((FieldView) v).getUnitView();
                        if (unitView != null) {
                            String unit = "";
                            switch (compassUnit) {
                                case 10:
                                    unit = UnitType.DEGREES.symbol;
                                    break;

                                case 11:
                                    unit = UnitType.MILS_NATO_6400.symbol;
                                    break;
                            }
                            unitView.setText(unit);
                        }
                    }
                }

                break;

            case "pref_def_coord_ref":
                sVal = sharedPreferences.getString("pref_def_coord_ref", "epsg:4326");
                if (sVal != null) {
                    coordRefPref = sVal;
                    refreshCoordFormat();
                }
        }
    }

    /**
     * Writes fieldIds as a semicolon list, so [2, 3, 4] becomes "2;3;4", the format loadFieldIds
     * reads. An empty list writes an empty string, which loads back as no fields. apply() commits
     * asynchronously, and dirty is cleared at once.
     */
    public final void saveFields() {
        if (!dirty) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(config.prefsName, Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();

        int size = fieldIds.size();
        int counter = 0;
        for (int fieldId : fieldIds) {
            sb.append(String.valueOf(fieldId));
            if (counter < size - 1)
                sb.append(";");
            counter++;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("tm_fields", sb.toString());
        edit.apply();
        dirty = false;
    }

    /**
     * While navigating, the compass shows the course to the destination and the distance label;
     * otherwise the destination is hidden and the compass redrawn. An orientation is applied only
     * when the compass is not fixed, stateFlags is non-zero and an orientation was copied, and a
     * continuously redrawing compass is not invalidated here.
     */
    public final void updateCompass(CompassView cv) {
        if (navigating) {
            cv.setCourseToDestination(bearingToDest);
            cv.setDistanceLabel(formattedElevation);

            if (!cv.showsDestination) {
                cv.showsDestination = true;
            }
        } else {
            if (cv.showsDestination) cv.showsDestination = false;
            cv.invalidate();
        }

        if (!cv.fixedOrientation) {
            if (stateFlags != 0) {
                if (orientation != null) {
                    cv.setOrientation(orientation);
                    if (!cv.continuousRedraw) cv.invalidate();
                }
            }
        }
    }

    /**
     * Shows the cached location through coordFormat along with the provider label; without a
     * location it shows "--" and an empty bottom-left text.
     */
    public final void setLocationValue(LineTarget target) {
        Location location = this.location;
        if (location != null) {
            String value = coordFormat != null ? CoordinateFormatter.formatLocation(
                    coordFormat, location) : null;
            target.setValue(value);

            setProviderLabel(target, location);
        } else {
            target.setValue("--");
            clearBottomLeftText(target);
        }
    }

    /**
     * Acts only after field 23 was styled once (coordFormat is not null) and while field 23 is
     * bound. It then rebuilds the formatter, unit label and value. The lock taken is the previous
     * formatter instance.
     */
    public final void refreshCoordFormat() {
        CoordinateFormatter current = coordFormat;
        if (current != null) {
            synchronized (current) {
                View v = viewsByField.get(23);
                if (v != null) {
                    LineTarget target = (LineTarget) v;
                    coordFormat = CoordinateFormatter.create(context, coordFormatPref, coordRefPref);
                    String sul = coordFormat.getUnitLabel(context);
                    if (sul != null) {
                        TextView unitView = target.getUnitView();
                        if (unitView != null) {
                            unitView.setText(sul);
                        }
                    }
                    setLocationValue(target);
                }
            }
        }
    }

    /**
     * Coordinates out of range throw IllegalArgumentException and show the err_out_of_range
     * string, leaving the bottom-left text as it was.
     */
    public final void setMgrsValue(LineTarget target) {
        Location location = this.location;
        if (location != null) {
            try {
                String mgrs = coordConverter.format(
                        location.getLatitude(), location.getLongitude());
                target.setValue(mgrs);
                setProviderLabel(target, location);
            } catch (IllegalArgumentException ile) {
                target.setValue(context.getString(R.string.err_out_of_range));
            }
        } else {
            target.setValue("--");
            clearBottomLeftText(target);
        }
    }

    /**
     * Uses the ProjectionHolder cached by setCoordinateText, passing "\n" as separator. Without a
     * holder, or when it returns null, the value is "--". An IllegalArgumentException is shown as
     * its string form.
     */
    public final void setFormattedCoord(LineTarget target, int fieldId) {
        Location location = this.location;
        if (location != null) {
            try {
                ProjectionHolder formatter = projections.get(Integer.valueOf(fieldId));
                String coord = "--";
                if (formatter != null) {
                    String formatted = formatter.format(location.getLatitude(), location.getLongitude(), "\n");
                    if (formatted != null) {
                        coord = formatted;
                    }
                }
                target.setValue(coord);
                setProviderLabel(target, location);
            } catch (IllegalArgumentException ile) {
                target.setValue("" + ile);
            }
        } else {
            target.setValue("--");
            clearBottomLeftText(target);
        }
    }

    /**
     * Shows "zone band easting" with the northing on a second line, both rounded by roundToLong;
     * an easting of 448251.6 becomes 448252.
     */
    public final void setUtmValue(LineTarget target) {
        Location location = this.location;
        if (location != null) {
            try {
                utmConverter.toUtm(
                        location.getLatitude(), location.getLongitude(), utmResult, false);
                StringBuilder sb = new StringBuilder();
                sb.append(utmResult.zone).append(" ");
                sb.append(utmResult.band).append(" ");
                sb.append(MathKt.roundToLong(utmResult.easting)).append("\n");
                sb.append(MathKt.roundToLong(utmResult.northing));
                target.setValue(sb.toString());

                setProviderLabel(target, location);
            } catch (IllegalArgumentException ile) {
                target.setValue(context.getString(R.string.err_out_of_range));
            }
        } else {
            target.setValue("--");
            clearBottomLeftText(target);
        }
    }

    /**
     * Works in two phases: copy the service state into cached fields, then refresh every bound and
     * extra view. A RemoteException in either phase is dropped, so the views still update with the
     * values cached so far; other exceptions propagate.
     */
    public final void updateFromService() {
        try {
            TrackingServiceConnection service = this.service;
            if (service != null) {
                TrackingService tss2 = service.service;
                stateFlags = tss2.stateFlags;
                speed = tss2.speed;
                float avg = 0f;
                long curDurSec;
                // When hasState(7808) is true, the distance is positive and at least one whole
                // second has passed since startTime, the average is distance over whole seconds:
                // 1200 over 600 s gives 2.0. Otherwise it is segment distance over whole segment
                // seconds, so a segment shorter than 1000 ms leaves 0.
                if (tss2.hasState(7808) && tss2.currentDistance > 0.0F
                        && (curDurSec = (System.currentTimeMillis() - tss2.startTime) / 1000L) > 0L) {
                    avg = tss2.currentDistance / curDurSec;
                } else {
                    long segDur = tss2.segmentDuration;
                    if (segDur / 1000L != 0L) {
                        avg = tss2.segmentDistance / (segDur / 1000L);
                    }
                }
                avgSpeed = avg;

                distance = tss2.totalDistance;

                ascent = tss2.ascent;
                geoid = tss2.geoid;

                HeadingOrientation compassOrientation = tss2.compassOrientation;
                pace = speed;

                HeadingOrientation current = tss2.orientation;
                // Overwrites the service's orientation object with the compass orientation while
                // stopped and the course orientation while moving; this.orientation then shares
                // that object.
                if (tss2.stopped) {
                    current.set(compassOrientation);
                } else {
                    current.set(tss2.courseOrientation);
                }
                this.orientation = current;
                altitude = tss2.altitude;
                climbRate = tss2.climbRate;

                acceleration = tss2.acceleration;
                location = tss2.lastLocation;
                // When hasState(128) is true, elapsed time is the time since trackStartTime plus
                // the stored elapsed time; a start 10 s ago with 50000 ms stored gives 60000. When
                // hasState(258) is true it is the stored value alone; otherwise it is 0.
                elapsedTime = tss2.hasState(128)
                        ? System.currentTimeMillis() - tss2.trackStartTime + tss2.trackElapsed
                        : tss2.hasState(258) ? tss2.trackElapsed : 0L;

                // While stopped, the stored lap time is used. While running with a lap start, it
                // is the time since lapStartTime plus the stored lap time; otherwise it is the
                // stored lap time.
                lapTime = tss2.stopped ? tss2.lapElapsed : ((tss2.lapStartTime > 0L) ? (System.currentTimeMillis() - tss2.lapStartTime + tss2.lapElapsed) : tss2.lapElapsed);

                // Navigation is on when any bit of 0xe00 is set in stateFlags. The destination
                // values below are refreshed only then and otherwise keep their last values.
                this.navigating = (stateFlags & 0xe00) > 0;

                if (this.navigating) {
                    this.elevation = tss2.distanceTraveled;
                    this.bearingToDest = tss2.bearingToDestination;
                    this.providerName = service.getDestinationName();

                    this.formattedElevation = UnitFormatter2.formatDistanceAuto(this.elevation, false, null);

                    double toDest;
                    Waypoint nwp = tss2.nextWaypoint;
                    // Distance to the destination comes from the next waypoint when there is one.
                    // Otherwise it is startOffset plus distanceTraveled of the route progress, or
                    // 0 without progress.
                    if (nwp != null) {
                        toDest = nwp.distance;
                    } else {
                        Bearing b = tss2.routeProgress;
                        toDest = b == null ? 0.0 : b.startOffset + tss2.distanceTraveled;
                    }
                    this.distanceToDest = toDest;

                    this.timeDelta = tss2.timeDelta;
                    // Route distance needs a bit of 0xc00, which lies inside the navigation mask.
                    this.hasRouteDistance = (stateFlags & 0xc00) > 0;
                    if (hasRouteDistance) {
                        projectionTrack = service.getRouteId();

                        double remaining = 0.0;
                        Route r = tss2.route;
                        if (r != null) {
                            remaining = r.remaining;
                        } else {
                            // Without a route object, remaining is length minus travelled, clamped
                            // to [0, length]. Length 5000 with startOffset 1000 and 1500 traveled
                            // gives 2500, and past the end it gives 0.
                            Bearing b = tss2.routeProgress;
                            if (b != null) {
                                double pathTravelled = b.startOffset + tss2.distanceTraveled;
                                double length = b.length;
                                remaining = Math.max(0.0, Math.min(length, length - pathTravelled));
                            }
                        }
                        this.routeRemaining = remaining;
                    }
                }
            }
        } catch (Exception re) {
            if (!(re instanceof RemoteException)) {
                throw re;
            }
        }
        // Compared before the views update and stored only afterwards, so every view in this pass
        // sees the same locationChanged. A null location counts as unchanged.
        Location location = this.location;
        locationChanged = (location != null) && (location.getLatitude() != lastLatitude || location.getLongitude() != lastLongitude);
        Set<Map.Entry<Integer, View>> entrySet = viewsByField.entrySet();

        for (Map.Entry<Integer, View> integerViewEntry : entrySet) {
            int fieldId = integerViewEntry.getKey();
            View view = integerViewEntry.getValue();
            try {
                updateView(view, fieldId);
            } catch (Exception re) {
                if (!(re instanceof RemoteException)) {
                    throw re;
                }
            }
        }

        // Extra views go through the same update path and exception handling as grid views.
        if (!extraViews.isEmpty()) {
            Set<View> keys = extraViews.keySet();

            for (View view : keys) {
                int fieldId = extraViews.get(view);
                try {
                    updateView(view, fieldId);
                } catch (Exception re) {
                    if (!(re instanceof RemoteException)) {
                        throw re;
                    }
                }
            }
        }

        // Records the coordinates the views have now shown, so the next pass treats them as
        // unchanged.
        if (location != null && locationChanged) {
            lastLongitude = location.getLongitude();
            lastLatitude = location.getLatitude();
        }
    }

    /**
     * Updates the specified view with the specified field ID with data and potential label units from the current service-data that is cached.
     *
     * @param v       the view to be updated
     * @param fieldId the field ID to look up the data and units to be used for this view
     */
    public final void updateView(View v, int fieldId) {
        // LineTarget views get text chosen by field id; an unknown id leaves the current text.
        if (v instanceof LineTarget) {
            LineTarget target = (LineTarget) v;
            Context ctx = context;

            switch (fieldId) {
                case 1: {
                    DistanceValue fv = UnitFormatter2.formatSpeed(speed, false, true, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 2: {
                    float avg = avgSpeed;
                    if (avg > 0) {
                        DistanceValue fv = UnitFormatter2.formatSpeed(avg, false, true, unitLabels.get(target));
                        target.setValue(fv);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 3: {
                    DistanceValue fv = UnitFormatter2.formatDistanceAuto(distance, false, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 4: {
                    DistanceValue fv = UnitFormatter2.formatMetersOrFeet(altitude, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                // Location-derived fields (7, 8, 23, 40, 41 and the projected ones) skip work when
                // the location did not move, so they keep their previous text.
                case 7:
                    if (locationChanged) {
                        Location location = this.location;
                        if (location != null) {
                            DistanceValue fv = UnitFormatter2.formatAccuracy(location.getAccuracy(), unitLabels.get(target));
                            target.setValue(fv);

                            setProviderLabel(target, location);
                        } else {
                            target.setValue("--");
                            clearBottomLeftText(target);
                        }
                    }
                    break;

                case 8:
                    if (locationChanged) {
                        GeoidInfo geoid = this.geoid;
                        if (geoid != null) {
                            // Datum ordinal 0 labels the altitude WGS84 and ordinal 1 MSL. The
                            // bottom-left text becomes the provider text, then "/", then that
                            // name.
                            int ordinal = geoid.datum.ordinal();
                            String refDef;
                            if (ordinal == 0) {
                                refDef = "WGS84";
                            } else if (ordinal == 1) {
                                refDef = "MSL";
                            } else {
                                Errors.throwNoWhenBranch();
                                return;
                            }
                            DistanceValue fv = UnitFormatter2.formatAltitude(geoid.altitude, unitLabels.get(target));
                            target.setValue(fv);

                            Location location = this.location;
                            String label = CM.INSTANCE.getString(location != null ? location.getProvider() : null);
                            label += "/" + refDef;
                            setBottomLeftText(target, label);
                        } else {
                            target.setValue("--");
                            clearBottomLeftText(target);
                        }
                    }
                    break;

                case 9:
                    target.setValue(formatPace(pace));
                    break;

                case 10: {
                    long elapsed = elapsedTime;
                    if (elapsed != -1L) {
                        DistanceValue fv = UnitFormatter2.formatDuration(elapsed, unitLabels.get(target));
                        target.setValue(fv);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 12: {
                    String out = providerName;
                    if (out == null) out = "--";
                    target.setValue(out);
                    break;
                }

                case 14: {
                    DistanceValue fv = formattedElevation;
                    if (fv != null) {
                        target.setValue(fv);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 15: {
                    DistanceValue fv = UnitFormatter2.formatBearing(bearingToDest, unitLabels.get(target));
                    // Degree bearings are set as preformatted text; other units are set as the
                    // value object.
                    if (UnitType.DEGREES == fv.unit) {
                        target.setValue(fv.format(ctx, DistanceUnit.NORMAL));
                    } else {
                        target.setValue(fv);
                    }
                    break;
                }

                case 21: {
                    // Field 21 fills its view's holder, or a new one if the view has none, with
                    // acceleration at two decimals: 0.456 becomes "0.46".
                    DistanceValue fv = unitLabels.get(target);
                    if (fv == null) {
                        fv = new DistanceValue(null, null);
                    }
                    String s = accelerationFormat.format(acceleration);
                    fv.set(UnitType.ACCELERATIONS, s);
                    target.setValue(fv);
                    break;
                }

                case 23:
                    if (locationChanged) {
                        setLocationValue(target);
                    }
                    break;

                case 24: {
                    DistanceValue fv = UnitFormatter2.formatMetersOrFeet(climbRate, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 26: {
                    DistanceValue fv = UnitFormatter2.formatDistanceAuto(ascent, false, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 28: {
                    // Pace ratio with one decimal; convertPace returns 0 when not moving, which
                    // shows as "0.0".
                    String s = ratioFormat.format(convertPace(pace));
                    target.setValue(s);
                    break;
                }

                case 32: {
                    DistanceValue fv = UnitFormatter2.formatDistanceAuto(distanceToDest, false, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 33: {
                    Location location = this.location;
                    if (location != null) {
                        // Age of the fix, clamped at 0 so a fix stamped in the future shows zero.
                        long age = Math.max(System.currentTimeMillis() - location.getTime(), 0L);
                        DistanceValue fv = UnitFormatter2.formatDuration(age, unitLabels.get(target));
                        target.setValue(fv);
                        setBottomLeftText(target, CM.INSTANCE.getString(location.getProvider()));
                    } else {
                        target.setValue("--");
                        clearBottomLeftText(target);
                    }
                    break;
                }

                case 34: {
                    DistanceValue fv = UnitFormatter2.formatDistanceAuto(routeRemaining, false, unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 40:
                    if (locationChanged) {
                        setUtmValue(target);
                    }
                    break;

                case 41:
                    if (locationChanged) {
                        setMgrsValue(target);
                    }
                    break;

                // Rise, set and the combined rise/set field create the cached GridPosition from
                // the current location on first need; with no location the text is left unchanged.
                case 50: {
                    if (gridPosition == null) {
                        getGridPosition(location);
                    }
                    GridPosition position = gridPosition;
                    if (position != null) {
                        target.setValue(position.getRiseTime());
                    }
                    break;
                }

                case 51: {
                    if (gridPosition == null) {
                        getGridPosition(location);
                    }
                    GridPosition position = gridPosition;
                    if (position != null) {
                        target.setValue(position.getSetTime());
                    }
                    break;
                }

                case 52: {
                    if (gridPosition == null) {
                        getGridPosition(location);
                    }
                    GridPosition position = gridPosition;
                    if (position != null) {
                        target.setValue("\u2191 " + position.getRiseTime() + "\n\u2193 " + position.getSetTime());
                    }
                    break;
                }

                case 56: {
                    SpeedEstimate delta = timeDelta;
                    if (delta != null && delta.valid) {
                        DistanceValue fv = UnitFormatter2.formatTimeOfDay(delta.targetTime, unitLabels.get(target));
                        target.setValue(fv);
                        // The "Δ" sign marks a time-delta estimate in the bottom-left text; other
                        // modes clear it.
                        String tdMode = delta.mode == ValueKind.TimeDelta ? "\u0394" : "";
                        setBottomLeftText(target, tdMode);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 57: {
                    SpeedEstimate delta = timeDelta;
                    if (delta != null && delta.valid) {
                        DistanceValue fv = UnitFormatter2.formatDuration(delta.delta, unitLabels.get(target));
                        target.setValue(fv);
                        String tdMode = (delta.mode == ValueKind.TimeDelta ? "\u0394" : "");
                        setBottomLeftText(target, tdMode);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 58: {
                    long lap = lapTime;
                    // A lap time of zero or less shows "--".
                    if (lap > 0L) {
                        DistanceValue fv = UnitFormatter2.formatDuration(lap, unitLabels.get(target));
                        target.setValue(fv);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                // Fields 60, 61, 62 and 63 show fixed values.
                case 60:
                case 61:
                    target.setValue(String.valueOf(MathKt.roundToInt(0.0F)));
                    break;

                case 62:
                    target.setValue("Out of service");
                    break;

                case 63:
                    target.setValue(String.valueOf(0));
                    break;

                case 70: {
                    DistanceValue fv = UnitFormatter2.formatTimeOfDay(System.currentTimeMillis(), unitLabels.get(target));
                    target.setValue(fv);
                    break;
                }

                case 71: {
                    Location location = this.location;
                    if (location != null) {
                        DistanceValue fv = UnitFormatter2.formatTimeOfDay(location.getTime(), unitLabels.get(target));
                        target.setValue(fv);
                    } else {
                        target.setValue("--");
                    }
                    break;
                }

                case 2193:
                case 2263:
                case 3006:
                case 3347:
                case 3348:
                case 4283:
                case 25829:
                case 25830:
                case 25831:
                case 25832:
                case 27700:
                case 28992:
                case 100000:
                    if (locationChanged) {
                        setFormattedCoord(target, fieldId);
                    }
                    break;

                default:
                    break;
            }

            return;
        }

        // For views that are not LineTargets, a bare SpeedView or CompassView is updated directly,
        // a FieldView through its value view, and anything else is only invalidated.
        if (!(v instanceof FieldView)) {
            if (v instanceof SpeedView) {
                SpeedView sview = (SpeedView) v;
                sview.setSpeed((float) UnitFormatter2.convertSpeed(speed));
                sview.invalidate();
                return;
            }
            if (v instanceof CompassView) {
                updateCompass((CompassView) v);
                return;
            }
            v.invalidate();
            return;
        }

        FieldView fv = (FieldView) v;
        View valueView = fv.getValueView();
        if (valueView instanceof CompassView) {
            updateCompass((CompassView) valueView);
            return;
        }
        if (valueView instanceof SpeedView) {
            SpeedView cview = (SpeedView) valueView;
            cview.setSpeed((float) UnitFormatter2.convertSpeed(speed));
            cview.invalidate();
            return;
        }
        // When route distance is available and the route id changed, the route's contour, or its
        // points when it has no contour, is loaded into the profile. The method then returns
        // before moving the marker, so the marker follows on the next update.
        if (valueView instanceof ElevationProfileView) {
            ElevationProfileView epv = (ElevationProfileView) valueView;
            if (hasRouteDistance) {
                long trackId = projectionTrack;
                if (trackId != -1L && trackId != lastTrackId) {
                    lastTrackId = trackId;
                    RouteDatabase rdb = RouteDatabase.getInstance(context);
                    Route route = rdb.getRouteById(projectionTrack);

                    if (route.pointCount > 0) {
                        ArrayList contour;
                        if (route.hasContour) {
                            contour = rdb.loadContour(projectionTrack);
                        } else {
                            contour = rdb.loadRoutePoints(projectionTrack);
                        }
                        if (contour != null) {
                            epv.points = contour;
                            epv.cachedPath = null;
                            epv.pathComputed = false;
                            epv.refresh(null);
                        }
                    }
                    return;
                }
            }
            Context ctx = context;
            double remaining = routeRemaining;
            // The marker is created once and added to the overlays under their lock.
            if (epv.marker == null) {
                synchronized (epv.overlays) {
                    ElevationMarker marker = epv.marker = new ElevationMarker(ctx, 0.0F);
                    epv.overlays.add(marker);
                }
            }
            ElevationData profile = epv.profile;
            // The marker moves only when the remaining distance changed, and is placed at the
            // profile's elevation for that distance.
            if (profile != null && profile.hasData && remaining != epv.markerDistance) {
                double elevationAt = profile.getValueAt(remaining);
                ElevationMarker marker = epv.marker;
                DistanceValue elevationValue = UnitFormatter2.formatAltitude(elevationAt, epv.altitudeValue);
                Context viewContext = epv.getContext();
                marker.update((float) remaining, (float) elevationAt, elevationValue.format(viewContext, DistanceUnit.NORMAL));
                epv.markerDistance = remaining;
            }
            epv.invalidate();
        }
    }

    /** Set when the views must be laid out again. */
    public boolean needsRelayout;

    /** Clears the values cached from the service (another datafield set is shown). */
    public final synchronized void resetValues() {
        // Zeroes every cached numeric value. Setting lastLatitude/lastLongitude to 0 makes the
        // next location away from 0,0 count as changed. Navigation flags, orientation and
        // providerName are kept.
        speed = avgSpeed = ascent = pace = altitude = acceleration = climbRate = 0f;
        distance = elevation = distanceToDest = routeRemaining = 0.0;
        elapsedTime = lapTime = 0L;
        location = null;
        geoid = null;
        gridPosition = null;
        lastLatitude = lastLongitude = 0.0;
        projectionTrack = lastTrackId = -1L;
    }

    /** Resets the tracking value a field shows (average speed, distance, altitude). */
    public final void reset(int fieldId) {
        // The field id doubles as the command key in sendTrackingCommand.
        sendTrackingCommand(fieldId);
    }

    /** Resets the values of all shown fields that can be reset. */
    public final void resetAll() {
        // Sends one command for each shown default field, once per occurrence in fieldIds.
        for (int fieldId : fieldIds) {
            if (defaultFields.contains(fieldId)) sendTrackingCommand(fieldId);
        }
    }

    /**
     * One decimal for the pace ratio of field 28, two for the acceleration of field 21.
     */
    public static final DecimalFormat ratioFormat = new DecimalFormat("#0.0");
    public static final DecimalFormat accelerationFormat = new DecimalFormat("#0.00");

    /** Minutes per kilometre (mile, nautical mile in the other unit systems) of a speed in m/s. */
    public static double convertPace(float metresPerSecond) {
        // Divides 60 by the converted speed: a converted speed of 12 gives 5.0, and zero or
        // negative speed gives 0.
        double perUnit = UnitFormatter2.convertSpeed(metresPerSecond);
        return perUnit > 0 ? 60.0 / perUnit : 0.0;
    }

    /** Pace as "M:SS", or "--" when not moving. */
    public static String formatPace(float metresPerSecond) {
        double minutes = convertPace(metresPerSecond);
        // Zero pace and pace of 600 minutes or more show as "--". For example, 7.25 minutes rounds
        // to 435 seconds and is shown as 7, then ":", then 15 formatted by twoDigitFormat.
        if (minutes <= 0 || minutes >= 600) return "--";
        long seconds = Math.round(minutes * 60);
        return (seconds / 60) + ":" + UnitFormatter2.twoDigitFormat.format(seconds % 60);
    }
}
