/*
 * Runs one of sixteen background jobs as a coroutine body: kind picks the job, and owner and param
 * carry its two inputs. A caller calls invoke with a receiver and a continuation. invoke asks
 * create for a fresh instance bound to that continuation with the same owner and param, then runs
 * invokeSuspend on it with the unit value. invokeSuspend first rethrows any failure carried in its
 * incoming result, then does the work for its kind and returns that work's result, or the unit
 * value for jobs run only for their effects. The jobs range from track, route and waypoint queries
 * to writing a JPEG snapshot and filling fragment views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miberen.mallorca.R;
import com.miberen.mapapp.TrackDetailsFragmentActivity;
import com.miberen.mapapp.prefs.V11RouteStylePreferenceActivity;
import com.miberen.mapapp.prefs.V11TrackStylePreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Background work for several screens; {@link #kind} selects which one runs.
 */
public final class BackgroundLoadLambda extends ContinuationImpl implements Function2 {
    /**
     * Selects the job in create, invoke and invokeSuspend: 0 to 14 each have their own case, and
     * any other value runs the nearby-waypoints job, which create turns into kind 15.
     */
    public final int kind;
    /**
     * First input of the job, cast to a type that depends on kind, such as TrackDetailsFragment
     * for 0 or ImagePreview for 8; a mismatched type fails with ClassCastException in create or
     * invokeSuspend.
     */
    public final Object owner;
    /**
     * Second input, cast the same way, such as the id array for kinds 3 and 12 or the target File
     * for kind 8.
     */
    public final Object param;

    /**
     * Arity 2 goes to the superclass together with the continuation that will receive the job's
     * result.
     */
    public BackgroundLoadLambda(final Object o, Object oo, final Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = o;
        this.param = oo;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        // Re-casts owner and param to the types each kind expects, so a wrong pairing fails here
        // before any work starts.
        return switch (this.kind) {
            case 0 -> new BackgroundLoadLambda((TrackDetailsFragment) this.owner, (TrackItem) this.param, continuation, 0);
            case 1 -> new BackgroundLoadLambda((TrackSegment) this.owner, (TrackItem) this.param, continuation, 1);
            case 2 -> new BackgroundLoadLambda((TrackRepositoryProvider) this.owner, (TrackDetailsFragmentActivity) this.param, continuation, 2);
            case 3 -> new BackgroundLoadLambda((ListFragmentHolder) this.owner, (long[]) this.param, continuation, 3);
            case 4 -> new BackgroundLoadLambda((ListFragmentHolder) this.owner, (String[]) this.param, continuation, 4);
            case 5 -> new BackgroundLoadLambda((androidx.fragment.app.v) this.owner, (Route) this.param, continuation, 5);
            case 6 -> new BackgroundLoadLambda((V11RouteStylePreferenceActivity) this.owner, (RouteStore) this.param, continuation, 6);
            case 7 -> new BackgroundLoadLambda((V11TrackStylePreferenceActivity) this.owner, (TrackRepositoryProvider) this.param, continuation, 7);
            case 8 -> new BackgroundLoadLambda((ImagePreview) this.owner, (File) this.param, continuation, 8);
            case 9 -> new BackgroundLoadLambda((LayerInfo) this.owner, (LayerInfoFragment) this.param, continuation, 9);
            case 10 -> new BackgroundLoadLambda((LoadResult) this.owner, (LayerListFragment) this.param, continuation, 10);
            case 11 -> new BackgroundLoadLambda((SourceDescription) this.owner, (SourceInfoFragment) this.param, continuation, 11);
            case 12 -> new BackgroundLoadLambda((WaypointListFragment) this.owner, (long[]) this.param, continuation, 12);
            case 13 -> new BackgroundLoadLambda((WaypointListFragment) this.owner, (String[]) this.param, continuation, 13);
            case 14 -> new BackgroundLoadLambda((WaypointIconSource) this.owner, (File) this.param, continuation, 14);
            default -> new BackgroundLoadLambda((NearbyWaypointsLoader) this.owner, (WaypointManager) this.param, continuation, 15);
        };
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final UnitValue unit = UnitValue.INSTANCE;
        return switch (this.kind) {
            case 0 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 1 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 2 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 3 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 4 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 5 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 6 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 7 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            // For kinds 8 to 12 the value from invokeSuspend is dropped and unit is yielded; those
            // jobs return unit themselves, so callers see the same value either way.
            case 8 -> {
                ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
                yield unit;
            }
            case 9 -> {
                ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
                yield unit;
            }
            case 10 -> {
                ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
                yield unit;
            }
            case 11 -> {
                ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
                yield unit;
            }
            case 12 -> {
                ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
                yield unit;
            }
            case 13 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            case 14 -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
            default -> ((BackgroundLoadLambda) create((Continuation) o2, o)).invokeSuspend(unit);
        };
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Every case passes the incoming result to ResultUnwrapper.throwOnFailure before doing any
        // work, so a failed previous step stops the job here.
        try {
            final UnitValue unit = UnitValue.INSTANCE;
            final Object owner = this.owner;
            final Object param = this.param;
            switch (this.kind) {
                // Elevation data for the track details screen: null when the fragment has no
                // context, or when elevation is off or the profile is not loaded yet; a cached
                // RouteCache entry for key 1, this segment and this track id wins over computing
                // afresh.
                case 0: {
                    ResultUnwrapper.throwOnFailure(o);
                    final TrackDetailsFragment fragment = (TrackDetailsFragment) owner;
                    final TrackItem track = (TrackItem) param;
                    Object result = null;
                    final Context context = fragment.getContext();
                    if (context != null) {
                        final RouteCache cache = (RouteCache) RouteCache.holder.getInstance(context);
                        final ElevationData cached = cache.lookup(1, fragment.trackSegment, fragment.trackId);
                        if (cached != null) {
                            result = cached;
                        } else {
                            final TrackInfo elevationProfileData = fragment.elevationProfileData;
                            if (track.showElevation && elevationProfileData != null) {
                                final ArrayList points = elevationProfileData.getPoints();
                                final ElevationData elevationData = new ElevationData();
                                ArrayList list = null;
                                // A segment number below 1 means the whole track: with exactly one
                                // segment that segment's points become the second list, otherwise
                                // the profile's combined points list does; for segment 1 or higher
                                // the second list stays null.
                                if (fragment.trackSegment < 1) {
                                    final TrackInfo elevationProfileData2 = fragment.elevationProfileData;
                                    if (elevationProfileData2 != null) {
                                        final ArrayList segments = elevationProfileData2.segments;
                                        list = segments.size() == 1
                                                ? ((SegmentData) CollectionUtils.first(segments)).points
                                                : elevationProfileData2.points;
                                    }
                                }
                                elevationData.points = elevationData.compute(points, list);
                                elevationData.source = track.extendedMode ? 3 : 1;
                                result = elevationData;
                            }
                        }
                    }
                    return result;
                }
                // Builds a TrackInfo for the segment covering the track's start-to-end time range,
                // with true passed to TimeRange as given.
                case 1: {
                    ResultUnwrapper.throwOnFailure(o);
                    final TrackItem track = (TrackItem) param;
                    return new TrackInfo((TrackSegment) owner, new TimeRange(track.startTime, track.endTime, true));
                }
                // Loads the one track whose id the details activity holds, wrapped in the
                // single-element id array getTracks takes.
                case 2: {
                    ResultUnwrapper.throwOnFailure(o);
                    return ((TrackRepositoryProvider) owner).getTracks(new long[] {
                        ((TrackDetailsFragmentActivity) param).trackId
                    });
                }
                case 3: {
                    ResultUnwrapper.throwOnFailure(o);
                    final TrackRepositoryProvider trackMan = ((ListFragmentHolder) owner).trackMan;
                    // trackMan is filled in after construction; a null value goes to
                    // throwUninitialized, and the throw null after it ends the case even if that
                    // call returns. The same guard protects every late-filled field below.
                    if (trackMan == null) {
                        KotlinUtilsKt.throwUninitialized("trackMan");
                        throw null;
                    }
                    return trackMan.getTracks((long[]) param);
                }
                // Lists the children matching the parent id in param, highest id first. When a
                // last location is known, each non-folder track gets the straight-line distance in
                // metres from that location to its start point, stored under the attribute
                // "length".
                case 4: {
                    ResultUnwrapper.throwOnFailure(o);
                    final ListFragmentHolder listFragmentHolder = (ListFragmentHolder) owner;
                    final TrackRepositoryProvider trackMan = listFragmentHolder.trackMan;
                    if (trackMan == null) {
                        KotlinUtilsKt.throwUninitialized("trackMan");
                        throw null;
                    }
                    final ArrayList tracks = trackMan.query("parentId =?", (String[]) param, "_id DESC");
                    final Location location = listFragmentHolder.lastLocation;
                    if (location != null && !tracks.isEmpty()) {
                        final Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            final StoredItem item = (TrackItem) iterator.next();
                            if (!item.isFolder) {
                                final TrackRepositoryProvider trackMan2 = listFragmentHolder.trackMan;
                                if (trackMan2 == null) {
                                    KotlinUtilsKt.throwUninitialized("trackMan");
                                    throw null;
                                }
                                // A track without a start point gets no distance attribute and
                                // keeps its place in the list.
                                final TrackPoint point = trackMan2.getStartPoint(item.id);
                                if (point != null) {
                                    // A Location with an empty provider name serves only to carry
                                    // the start point's coordinates into distanceTo.
                                    final Location location2 = new Location("");
                                    location2.setLatitude(point.latitude);
                                    location2.setLongitude(point.longitude);
                                    final float distanceTo = location.distanceTo(location2);
                                    item.setAttribute("length", distanceTo);
                                }
                            }
                        }
                    }
                    return tracks;
                }
                // Hands owner and the route to RouteOpener.open with true and returns whatever it
                // produces.
                case 5: {
                    ResultUnwrapper.throwOnFailure(o);
                    return RouteOpener.open((androidx.fragment.app.v) owner, (Route) param, true);
                }
                case 6: {
                    ResultUnwrapper.throwOnFailure(o);
                    final V11RouteStylePreferenceActivity activity = (V11RouteStylePreferenceActivity) owner;
                    final long routeId = activity.routeId;
                    final RouteStore routeStore = (RouteStore) param;
                    StoredItem route;
                    // An id of -1 stands for no chosen route: the query then takes the newest item
                    // of type 0, limited to "1" row and ordered by id descending.
                    if (routeId != -1L) {
                        route = routeStore.getRoute(routeId);
                    } else {
                        route = (Route) CollectionUtils.firstOrNull(
                                routeStore.query("itemType =?", "_id DESC", "1", new String[] {"0"}));
                    }
                    Object result = null;
                    // Returns null when no route was found or the activity has no route loader
                    // yet.
                    if (route != null) {
                        final RouteLoader routeLoader = activity.routeLoader;
                        if (routeLoader != null) {
                            result = routeLoader.load(new long[] {route.id});
                        }
                    }
                    return result;
                }
                case 7: {
                    ResultUnwrapper.throwOnFailure(o);
                    final long trackId = ((V11TrackStylePreferenceActivity) owner).trackId;
                    final TrackRepositoryProvider trackMan = (TrackRepositoryProvider) param;
                    Object result = null;
                    // The same choice for tracks: a real id loads that track, -1 loads the
                    // highest-id track of type 0, for example id 9 out of ids 9 and 4; an empty
                    // result gives null. -1 is passed to loadTrack as given.
                    if (trackId != -1L) {
                        result = trackMan.loadTrack(trackId, -1);
                    } else {
                        final ArrayList tracks = trackMan.query("itemType =?", new String[] {"0"}, "_id DESC");
                        if (!tracks.isEmpty()) {
                            result = trackMan.loadTrack(((TrackItem) CollectionUtils.first(tracks)).id, -1);
                        }
                    }
                    return result;
                }
                // Renders the image view into a bitmap of its current size, rotated for the EXIF
                // orientation about its centre, writes it to the file as JPEG at quality 79, and
                // records the file on the preview.
                case 8: {
                    final File file = (File) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final ImagePreview preview = (ImagePreview) owner;
                    final View imageView = preview.imageView;
                    if (imageView == null) {
                        KotlinUtilsKt.throwUninitialized("imageView");
                        throw null;
                    }
                    // createBitmap throws IllegalArgumentException for a zero width or height, as
                    // with a view that has not been laid out.
                    final Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    final ExifInfo exif = preview.exif;
                    if (exif != null) {
                        // EXIF orientation: 3 = 180°, 6 = 90°, 8 = 270°
                        final int orientation = exif.getOrientation();
                        final float degrees;
                        if (orientation == 3) {
                            degrees = 180.0F;
                        } else if (orientation == 6) {
                            degrees = 90.0F;
                        } else if (orientation == 8) {
                            // Orientation 8 rotates by -90 degrees, which is the same turn as 270.
                            degrees = -90.0F;
                        } else {
                            degrees = 0.0F;
                        }
                        // Any other orientation value, for example 1, leaves the canvas unrotated.
                        if (degrees != 0.0F) {
                            canvas.rotate(degrees, imageView.getWidth() / 2.0F, imageView.getHeight() / 2.0F);
                        }
                    }
                    imageView.draw(canvas);
                    // try-with-resources closes the stream even if compress throws; recycle and
                    // savedFile are reached only after a write that did not throw.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 79, out);
                    }
                    // Frees the pixel memory once the JPEG is written; the bitmap must not be
                    // drawn or read after this.
                    bitmap.recycle();
                    preview.savedFile = file;
                    return unit;
                }
                case 9: {
                    final LayerInfoFragment fragment = (LayerInfoFragment) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final LayerInfo info = (LayerInfo) owner;
                    // A null LayerInfo leaves every view as it was.
                    if (info != null) {
                        final boolean headerOnly = info.headerOnly;
                        final TextView tvTitle = fragment.tvTitle;
                        if (tvTitle == null) {
                            KotlinUtilsKt.throwUninitialized("tvTitle");
                            throw null;
                        }
                        TextViewUtils.setText(tvTitle, info.title, false);
                        final TextView tvAbstract = fragment.tvAbstract;
                        if (tvAbstract == null) {
                            KotlinUtilsKt.throwUninitialized("tvAbstract");
                            throw null;
                        }
                        TextViewUtils.setText(tvAbstract, info.abstractText, false);
                        final View btLegendGraphic = fragment.btLegendGraphic;
                        if (btLegendGraphic == null) {
                            KotlinUtilsKt.throwUninitialized("btLegendGraphic");
                            throw null;
                        }
                        // Example: a full layer with no legend graphic hides the legend button and
                        // shows details, while a header-only layer hides both buttons.
                        btLegendGraphic.setVisibility(!headerOnly && info.legendGraphic != null ? View.VISIBLE : View.GONE);
                        final View btDetails = fragment.btDetails;
                        if (btDetails == null) {
                            KotlinUtilsKt.throwUninitialized("btDetails");
                            throw null;
                        }
                        btDetails.setVisibility(headerOnly ? View.GONE : View.VISIBLE);
                    }
                    return unit;
                }
                case 10: {
                    final LayerListFragment fragment = (LayerListFragment) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final LoadResult loadResult = (LoadResult) owner;
                    final ArrayList items = (ArrayList) loadResult.items;
                    // A non-null item list becomes the list view's adapter, and 8 is passed to the
                    // adapter as given; otherwise the error is reported instead.
                    if (items != null) {
                        final LayerListAdapter adapter = new LayerListAdapter(Objects.requireNonNull(fragment.requireContext()),
                                Objects.requireNonNull(fragment.getLayoutInflater()), items, 8);
                        final ListView listView = fragment.listView;
                        if (listView == null) {
                            KotlinUtilsKt.throwUninitialized("listView");
                            throw null;
                        }
                        listView.setAdapter(adapter);
                    } else {
                        final ViewSwitcher viewSwitcher = fragment.viewSwitcher;
                        if (viewSwitcher == null) {
                            KotlinUtilsKt.throwUninitialized("viewSwitcher");
                            throw null;
                        }
                        final Throwable error = (Exception) loadResult.error;
                        String message;
                        // Falls back to the error_occurred string when there is no error or the
                        // error has no message, then shows the text in a MessageBar on the view
                        // switcher.
                        if (error == null || (message = error.getMessage()) == null) {
                            message = fragment.getString(R.string.error_occurred);
                        }
                        MessageBar.make(viewSwitcher, message, 0).show();
                    }
                    return unit;
                }
                case 11: {
                    final SourceInfoFragment fragment = (SourceInfoFragment) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final SourceDescription description = (SourceDescription) owner;
                    // A null description leaves the views as they were.
                    if (description != null) {
                        final String abstractText = description.abstractText;
                        final TextView tvTitle = fragment.tvTitle;
                        if (tvTitle == null) {
                            KotlinUtilsKt.throwUninitialized("tvTitle");
                            throw null;
                        }
                        TextViewUtils.setText(tvTitle, description.title, false);
                        // Text starting with '<' is treated as markup
                        final boolean isMarkup = abstractText != null && StringChecks.startsWith(abstractText, "<", false);
                        final TextView tvAbstract = fragment.tvAbstract;
                        if (tvAbstract == null) {
                            KotlinUtilsKt.throwUninitialized("tvAbstract");
                            throw null;
                        }
                        // For example an abstract of "<p>Hi</p>" is set with the markup flag on,
                        // while "Hi" or null is set with it off.
                        TextViewUtils.setText(tvAbstract, abstractText, isMarkup);
                    }
                    return unit;
                }
                // Deletes the waypoints, then appends each deleted id to the shared
                // ChangeTracker.changedIds list, creating it on first use; deleting the same id
                // twice lists it twice.
                case 12: {
                    final long[] ids = (long[]) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final WaypointManager wpMan = ((WaypointListFragment) owner).wpMan;
                    if (wpMan == null) {
                        KotlinUtilsKt.throwUninitialized("wpMan");
                        throw null;
                    }
                    wpMan.delete(ids);
                    if (ChangeTracker.changedIds == null) {
                        ChangeTracker.changedIds = new ArrayList<>();
                    }
                    for (final long id : ids) {
                        // Reads the shared list again for each id and skips the add if it is null
                        // at that moment.
                        final ArrayList changedIds = ChangeTracker.changedIds;
                        if (changedIds != null) {
                            changedIds.add(id);
                        }
                    }
                    return unit;
                }
                // Like the track listing for kind 4, but for waypoints matching the parent id,
                // passing null for both ordering arguments.
                case 13: {
                    ResultUnwrapper.throwOnFailure(o);
                    final WaypointListFragment fragment = (WaypointListFragment) owner;
                    final WaypointManager wpMan = fragment.wpMan;
                    if (wpMan == null) {
                        KotlinUtilsKt.throwUninitialized("wpMan");
                        throw null;
                    }
                    final String[] args = (String[]) param;
                    final ArrayList waypoints = wpMan.query("parentId =?", null, null, args);
                    final Location location = fragment.lastLocation;
                    if (location != null && !waypoints.isEmpty()) {
                        final Iterator iterator = waypoints.iterator();
                        while (iterator.hasNext()) {
                            final Waypoint waypoint = (Waypoint) iterator.next();
                            if (!waypoint.isFolder) {
                                // Waypoints carry their own location, so the distance needs no
                                // extra start-point lookup.
                                final float distanceTo = location.distanceTo(waypoint.location);
                                waypoint.setAttribute("length", distanceTo);
                            }
                        }
                    }
                    return waypoints;
                }
                case 14: {
                    ResultUnwrapper.throwOnFailure(o);
                    final WaypointIconSource iconSource = (WaypointIconSource) owner;
                    final Context context = (Context) iconSource.context;
                    final File file = (File) param;
                    // Passes the pixel size of the wp_list_icon_size dimension, read through the
                    // icon source's context, along with the file.
                    return IconUtils.loadIcon(context, file,
                            context.getResources().getDimensionPixelSize(R.dimen.wp_list_icon_size));
                }
                // Without a location, returns up to limit waypoints of type 0 with the highest
                // ids. With a location, it keeps the type-0 waypoints closer than 100 km, stores
                // each distance under "dist", sorts them on that attribute and returns the first
                // limit entries.
                default: {
                    final WaypointManager wpMan = (WaypointManager) param;
                    ResultUnwrapper.throwOnFailure(o);
                    final NearbyWaypointsLoader loader = (NearbyWaypointsLoader) owner;
                    final Location location = loader.location;
                    List result;
                    if (location == null) {
                        result = wpMan.query("itemType=?", "_id DESC", String.valueOf(loader.limit), new String[] {"0"});
                    } else {
                        final double latitude = location.getLatitude();
                        final double longitude = location.getLongitude();
                        // 12 and the null argument are passed to queryDefault as given.
                        final ArrayList waypoints = WaypointManager.queryDefault(wpMan, "itemType=?", new String[] {"0"}, null, 12);
                        final ArrayList nearby = new ArrayList<>();
                        final Iterator iterator = waypoints.iterator();
                        while (iterator.hasNext()) {
                            final Waypoint waypoint = (Waypoint) iterator.next();
                            // The distance calculator is fetched through getValue once for each
                            // waypoint.
                            final DistanceCalculator calculator = (DistanceCalculator) loader.distanceCalculator.getValue();
                            final GeoPoint point = waypoint.getGeoPoint();
                            final double dist = calculator.distance(latitude, longitude, point.getLatitude(), point.getLongitude());
                            // Only waypoints closer than 100 km
                            if (dist < 100000.0) {
                                waypoint.setAttribute("dist", dist);
                                nearby.add(waypoint);
                            }
                        }
                        CollectionSorting.sortWith(nearby, new AttributeComparator("dist", 1));
                        // Example: limit 5 with 3 nearby waypoints gives subList(0, 3); the result
                        // is a view backed by nearby, not a separate list.
                        result = nearby.subList(0, Math.min(nearby.size(), loader.limit));
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            // Catching Throwable lets jobs throw checked exceptions, such as an IOException from
            // the file write, through invokeSuspend, which declares none.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same object is thrown, and callers need not
        // declare T.
        throw (T) thrown;
    }
}
