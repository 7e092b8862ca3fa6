/*
 * Runs one of eight short jobs as a Kotlin coroutine body, picked by variant: refreshing a grid,
 * drawing a map preview bitmap, choosing a current location, deleting tracks, converting or
 * parsing input, clearing a thumbnail folder, and saving a route built from waypoints. The
 * coroutine machinery calls invoke with a scope and a continuation. invoke calls create to get a
 * fresh instance with the same target and variant, and then runs that instance's invokeSuspend,
 * where the variant's body does the work. None of the bodies suspend, so each one finishes within
 * that single call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.location.Location;
import android.widget.AbsListView;

import com.miberen.mapapp.SystemCheckActivity;
import com.miberen.mapapp.TrackingService;
import com.miberen.mapapp.WaypointDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class AsyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Selects both the body invokeSuspend runs and the type create casts the target to; create maps
    * any value other than 0 to 6 to 7.
    */
   public final int variant;
   /**
    * The object the chosen body reads from or acts on, such as an activity, fragment, service
    * connection or input holder.
    */
   public final Object target;

   public AsyncJob(Object target, Continuation completion, int variant) {
      super(2, completion);
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      int variant = this.variant;
      Unit unit = Unit.INSTANCE;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation completion = (Continuation) continuation;
      // Variants 0 and 6 hand back Unit and the default hands back TRUE without reading the body's
      // result; the other variants return the body's value, such as the bitmap or the location.
      switch (variant) {
      case 0:
         ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
         return unit;
      case 1:
         return ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
      case 2:
         return ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
      case 3:
         return ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
      case 4:
         return ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
      case 5:
         return ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
      case 6:
         ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
         return unit;
      default:
         ((AsyncJob) create(coroutineScope, completion)).invokeSuspend(unit);
         return Boolean.TRUE;
      }
   }

   /**
    * The value argument is ignored. The cast checks that the target fits the variant, and a
    * mismatched target throws ClassCastException here instead of later in the body.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      int variant = this.variant;
      Object target = this.target;
      switch (variant) {
      case 0:
         return new AsyncJob((SystemCheckActivity) target, completion, 0);
      case 1:
         return new AsyncJob((PreviewFragment) target, completion, 1);
      case 2:
         return new AsyncJob((TrackingServiceConnection) target, completion, 2);
      case 3:
         return new AsyncJob((TrackDeleter) target, completion, 3);
      case 4:
         return new AsyncJob((ConversionSource) target, completion, 4);
      case 5:
         return new AsyncJob((ParseSource) target, completion, 5);
      case 6:
         return new AsyncJob((WaypointDetailsActivity) target, completion, 6);
      default:
         return new AsyncJob((WaypointRouteFragment) target, completion, 7);
      }
   }

   /**
    * Each body starts with throwOnFailure, which rethrows when the resumed result holds a failure,
    * so no work runs after a failed resume.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      int variant = this.variant;
      Bitmap bitmap = null;
      Unit unit = Unit.INSTANCE;
      Object target = this.target;
      switch (variant) {
      case 0: {
         ResultKt.throwOnFailure(result);
         AbsListView gridView = ((SystemCheckActivity) target).gridView;
         // An unassigned lateinit grid makes the Intrinsics call throw
         // UninitializedPropertyAccessException naming gridView, so the throw after it is never
         // reached.
         if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridView");
            throw null;
         }
         gridView.invalidateViews();
         return unit;
      }
      case 1: {
         // Renders the fragment's items into a 256x256 preview bitmap.
         ResultKt.throwOnFailure(result);
         PreviewFragment fragment = (PreviewFragment) target;
         Context context = fragment.getContext();
         OverlayCollection overlays = new OverlayCollection();
         ItemStyle style = new ItemStyle(context, 0);
         ItemOverlay itemOverlay = new ItemOverlay(context, 1L, style);
         ItemSource itemSource = fragment.itemSource;
         ArrayList items;
         if (itemSource != null) {
            items = itemSource.getItems();
         } else {
            items = null;
         }
         // With no item source, or a source that gives null, nothing is drawn and the method
         // returns a null bitmap.
         if (items != null) {
            for (Object item : items) {
               itemOverlay.addItem((MapItem) item);
            }
            itemOverlay.parent = overlays;
            ArrayList itemOverlays = overlays.itemOverlays;
            itemOverlays.add(itemOverlay);
            overlays.changed = true;
            DrawBuffers buffers = new DrawBuffers(14);
            int backgroundColor = Color.parseColor("");
            Path path = buffers.path;
            bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            MapProjection projection = new MapProjection(buffers);
            // The projection is centred on the middle of the items' bounds and its zoom comes from
            // zoomToFit. The layers are then painted in order (base, shape, item overlays, other
            // overlays), so each later group draws over the earlier ones.
            BoundingBox bounds = overlays.getBounds();
            GeoPoint center = buffers.point;
            bounds.getCenter(center);
            projection.center.setFrom(center);
            projection.zoom = projection.zoomToFit(bounds);
            for (Object layer : overlays.baseLayers) {
               ((BaseLayer) layer).draw(canvas, projection, bounds, path, false);
            }
            for (Object layer : overlays.shapeLayers) {
               ((ShapeLayer) layer).draw(canvas, projection, bounds, path, false);
            }
            for (Object overlay : itemOverlays) {
               Overlay.draw$default((ItemOverlay) overlay, canvas, projection, bounds, path, false, 48);
            }
            for (Object overlay : overlays.overlays) {
               Overlay.draw$default((Overlay) overlay, canvas, projection, bounds, Unit.INSTANCE, false, 48);
            }
         }
         return bitmap;
      }
      case 2: {
         // Prefers the service's own location if it is younger than five minutes.
         ResultKt.throwOnFailure(result);
         TrackingServiceConnection client = (TrackingServiceConnection) target;
         TrackingService service = client.service;
         Location location;
         if (service.lastLocation != null) {
            long currentTimeMillis = System.currentTimeMillis();
            Location lastLocation = service.lastLocation;
            // Example: a service fix 240000 ms old is returned at once. A fix 360000 ms old is
            // kept only if the last known location is missing or not newer.
            if (currentTimeMillis - lastLocation.getTime() < 300000L) {
               return service.lastLocation;
            }
            location = LocationUtils.getLastKnownLocation(service);
            if (location != null) {
               long time = location.getTime();
               Location previousLocation = service.lastLocation;
               if (time > previousLocation.getTime()) {
                  return location;
               }
            }
            return service.lastLocation;
         }
         // With no service fix, the last known location is returned as it is, which may be null,
         // as the check above allows.
         location = LocationUtils.getLastKnownLocation(service);
         return location;
      }
      case 3:
         ResultKt.throwOnFailure(result);
         // the points of the recording in progress (pseudo track 64558)
         return TrackRepositoryProvider.getInstance((TrackDeleter) target).deleteTracks(new long[]{64558L});
      case 4:
         ResultKt.throwOnFailure(result);
         return ValueConverter.convert(new ValueConverter(3), ((ConversionSource) target).input);
      case 5:
         ResultKt.throwOnFailure(result);
         return new DataParser((byte) 0, 2).parse(((ParseSource) target).data);
      case 6: {
         ResultKt.throwOnFailure(result);
         File cacheDir = ((WaypointDetailsActivity) target).getCacheDir();
         // The boolean from deleteRecursively is ignored, so a delete that only partly succeeds
         // still returns Unit.
         FilesKt.deleteRecursively(new File(cacheDir, "thumbs"));
         return unit;
      }
      default: {
         // Builds a route through the waypoints, ordering the inner points by nearest neighbour
         // from both ends.
         ResultKt.throwOnFailure(result);
         WaypointRouteFragment fragment = (WaypointRouteFragment) target;
         WaypointList waypoints = fragment.waypoints;
         SingletonHolder holder = RouteDatabase.holder;
         Context context = fragment.requireContext();
         RouteDatabase routeManager = (RouteDatabase) holder.getInstance(context);
         // first and last throw NoSuchElementException on an empty list, so at least one waypoint
         // is needed; a single waypoint A gives the name "A - A".
         String name = CollectionsKt.first(waypoints).name + " - " + CollectionsKt.last(waypoints).name;
         Route routeInfo = new Route(name, -1L);
         ArrayList points = new ArrayList<>();
         Iterator iterator = waypoints.iterator();
         while (iterator.hasNext()) {
            Object waypoint = iterator.next();
            points.add(((Waypoint) waypoint).getGeoPoint());
         }
         NearestNeighborSorter sorter = new NearestNeighborSorter(2);
         // These lists are the sorter's own fields, so whatever is added or removed here is what
         // the sorter holds.
         ArrayList tail = (ArrayList) sorter.tail;
         ArrayList remaining = (ArrayList) sorter.remaining;
         ArrayList head = (ArrayList) sorter.head;
         // With two or fewer points the original order is kept, because there are no inner points
         // to sort.
         if (points.size() > 2) {
            int size = points.size();
            head.add(points.get(0));
            tail.add(points.get(size - 1));
            int lastInner = size - 2;
            for (int index = 1; index <= lastInner; index++) {
               remaining.add(points.get(index));
            }
            // Example with points P0 to P4: head starts as [P0], tail as [P4], remaining as [P1,
            // P2, P3]. If findNearest gives P2 for P0, then P3 for P4, then P1 for P2, the result
            // is [P0, P2, P1] followed by [P3, P4].
            while (remaining.size() > 0) {
               GeoPoint next = sorter.findNearest((GeoPoint) head.get(head.size() - 1));
               Objects.requireNonNull(next);
               head.add(next);
               remaining.remove(next);
               // With an odd number of inner points, the head takes the last one and the loop
               // stops here before the tail step.
               if (remaining.size() <= 0) {
                  break;
               }
               GeoPoint previous = sorter.findNearest((GeoPoint) tail.get(0));
               Objects.requireNonNull(previous);
               tail.add(0, previous);
               remaining.remove(previous);
            }
            head.addAll(tail);
            points = head;
         }
         // The bounds are computed from the final ordered points and stored with the route and its
         // name.
         BoundingBox bounds = BoundingBox.fromPoints(points);
         routeManager.insertRoute(new RouteRecord(routeInfo, bounds, points, null, null));
         return Boolean.TRUE;
      }
      }
   }
}
