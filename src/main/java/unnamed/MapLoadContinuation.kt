/*
 * Runs one of seventeen loading or saving jobs, picked by caseIndex, as a private suspend
 * extension on owner, with extra as the second argument and entityId as the record id. Most jobs
 * do their blocking work inside withContext on the Default or IO dispatcher, then return to the
 * calling coroutine's context to fill views, set model values, refresh lists or hand a result to a
 * callback. invoke calls run and drops its result, so the bitmap that case 7 returns is reachable
 * only by calling run directly. owner and extra must have the types the chosen case casts to.
 */
package unnamed

import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.miberen.mallorca.R
import com.miberen.mapapp.MallorcaMapsActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DistanceUnit
import unnamed.JpcShapeStore
import unnamed.LogTags
import unnamed.MeasureActionCallback
import unnamed.MeasurementRepository
import unnamed.TextHelper
import unnamed.TrackRepositoryProvider
import unnamed.UnitFormatter2
import unnamed.WaypointDetailsModel

/**
 * Holds the target object, the per-case argument and the id. caseIndex is fixed at construction
 * and selects the job.
 */
class MapLoadContinuation(val owner: Any, val extra: Any, val entityId: Long, completion: Continuation<*>?, val caseIndex: Int) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Read only by case 7, where it becomes the thumbnail's width and height in pixels, so callers
     * set it before run for that case.
     */
    var state: Int = 0

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * Each branch casts on its own, so a mismatch between caseIndex and the owner's type fails
     * with ClassCastException at run time. Any index outside 0 to 15 goes to the icon loader.
     */
    suspend fun run(): Any? = when (caseIndex) {
        0 -> (owner as RouteDetailsFragment).loadTrackDetails(extra as android.content.Context, entityId)
        1 -> (owner as TrackDetailsFragment).loadTrackSummary(extra as android.content.Context, entityId)
        2 -> (owner as TrackDataLoader).loadRouteFromDatabase(extra as ResultCallback, entityId)
        3 -> (owner as ElevationProfileController).loadElevation(extra as android.content.Context, entityId)
        4 -> (owner as WaypointDetailsModel).loadTrackPosition(extra as android.content.Context, entityId)
        5 -> (owner as ShapeViewModel).loadSegments(extra as android.content.Context, entityId)
        6 -> (owner as ShapeOperations).deleteShapes(extra as LongArray, entityId)
        7 -> (owner as ShapeThumbnailLoader).loadThumbnail(extra as android.content.Context, entityId, state)
        8 -> (owner as MeasureActionCallback).loadMeasurement(extra as MeasurementRepository, entityId)
        9 -> (owner as RouteEditFragment).updateRoute(entityId, extra as Array<String>)
        10 -> (owner as RouteSelectionListener).updateWaypoint(extra as RouteListModel, entityId)
        11 -> (owner as RouteListModel).clearWaypoint(entityId, extra as String)
        12 -> (owner as com.miberen.mapapp.TileMapPreviewFragment).showPreview(entityId, extra as android.content.Context)
        13 -> (owner as TrackListModel).recordTrack(entityId, extra as String)
        14 -> (owner as TrackRepositoryProvider).openInEarth(extra as androidx.fragment.app.FragmentActivity, entityId)
        15 -> (owner as WaypointListModel).cleanWaypoint(entityId, extra as String)
        else -> (owner as IconLoader).loadIcon(extra as java.io.File, entityId)
    }

    private suspend fun RouteDetailsFragment.loadTrackDetails(ctx: android.content.Context, id: Long): Any? {
        // A missing track returns before the activity is touched, so no view changes for an
        // unknown id.
        val track = withContext(Dispatchers.Default) { load(id) } ?: return Unit
        // The fragment must still have an activity when loading finishes; a detached fragment
        // throws here.
        val activity = activity!!
        val mapView = (activity as MallorcaMapsActivity).mapView
        // The legend line takes the color the route overlay uses for this id, so the legend
        // matches the drawn route.
        if (mapView?.routeOverlay != null) {
            mapLegendView.lineColor = mapView.routeOverlay!!.colorFor(id)
            mapLegendView.invalidate()
        }
        tvName.text = track.name
        TextHelper.setTextOrHide(tvDesc, track.description)
        TextHelper.setTextOrHide(tvActivity, track.activityType)
        tvDate.text = dateUtils.formatDate(track.time)
        tvDistance.text = UnitFormatter2.formatDistance(track.length, false, mapViewModel).toText(ctx, DistanceUnit.NORMAL)
        // the start button is hidden in these two navigation modes
        if (navigationState != null && (navigationState!!.config.flags == 32 || navigationState!!.config.flags == 1024)) {
            btStartRoute.visibility = android.view.View.GONE
        }
        // Stored before updateElevationData is called, so that call runs with the new id in place.
        trackId = id
        updateElevationData()
        return Unit
    }

    private suspend fun TrackDetailsFragment.loadTrackSummary(ctx: android.content.Context, id: Long): Any? {
        val track = withContext(Dispatchers.Default) { load(id) }
        val activity = activity
        // All view updates are skipped when the activity is finishing or destroyed, or when no
        // track was found, because loading can outlast the screen.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed && track != null) {
            val mapView = (activity as MallorcaMapsActivity).mapView
            mapView?.trackOverlay?.let { overlay ->
                mapLegendView.lineColor = overlay.colorFor(id)
                mapLegendView.invalidate()
            }
            tvName.text = track.name
            TextHelper.setTextOrHide(tvDesc, track.description)
            TextHelper.setTextOrHide(tvActivity, track.activityType)
            tvDate.text = dateUtils.formatDate(track.startTime)
            tvDistance.text = UnitFormatter2.formatDistance(track.length, false, mapViewModel).toText(ctx, DistanceUnit.NORMAL)
            // A track without a duration hides the duration label instead of showing a value for
            // it.
            if (track.hasDuration) {
                tvDuration.text = UnitFormatter2.formatDuration(track.duration, mapViewModel).toText(ctx, DistanceUnit.NORMAL)
            } else {
                tvDuration.visibility = android.view.View.GONE
            }
            trackId = id
            updateElevationData()
        }
        return Unit
    }

    private suspend fun TrackDataLoader.loadRouteFromDatabase(ov: ResultCallback, id: Long): Any? {
        // The repository instance is obtained through the holder, using the loader's app object.
        val repository = TrackRepositoryProvider.holder.getInstance(app) as TrackRepositoryProvider
        // The loader itself is passed to the repository. Whatever load returns goes unchanged to
        // the callback on the caller's context.
        val flow = withContext(Dispatchers.IO) { repository.load(id, this@loadRouteFromDatabase) }
        ov.onResult(flow)
        return Unit
    }

    private suspend fun ElevationProfileController.loadElevation(ctx: android.content.Context, id: Long): Any? {
        val elev = withContext(Dispatchers.IO) { buildElevation(ctx, id) }
        // A null profile leaves the elevation view as it was. Otherwise the profile is set
        // together with a touch handler bound to this controller and context.
        if (elev != null) {
            elevView.setProfile(elev, ProfileTouchHandler(this, ctx))
        }
        return Unit
    }

    private suspend fun WaypointDetailsModel.loadTrackPosition(ctx: android.content.Context, id: Long): Any? {
        val position = withContext(Dispatchers.IO) { load(id) }
        if (position != null) {
            waypoint.value = position
            waypointName.value = position.name
            // The distance label is set only when the waypoint has a location and a last known
            // device location exists. Otherwise it keeps its earlier value.
            if (position.location != null) {
                val lastLoc = LocationUtils.getLastKnownLocation(ctx)
                if (lastLoc != null) {
                    val distMeters = geoCalc.distanceBetween(position.location!!, lastLoc)
                    distanceText.value = UnitFormatter2.formatDistance(distMeters, false, null).toText(ctx, DistanceUnit.NORMAL)
                }
            }
        }
        return Unit
    }

    private suspend fun ShapeViewModel.loadSegments(ctx: android.content.Context, id: Long): Any? {
        withContext(Dispatchers.IO) { prepare(id) }
        // The selection is read after prepare finishes. If the elevation value is not an
        // IdentifiedItem, null is passed to updateSelection.
        val selectedId = (elevationDataLD.value as? IdentifiedItem)?.getItemId()
        updateSelection(ctx, selectedId)
        return Unit
    }

    private suspend fun ShapeOperations.deleteShapes(ids: LongArray, id: Long): Any? {
        withContext(Dispatchers.IO) { delete(ids, id) }
        return Unit
    }

    private suspend fun ShapeThumbnailLoader.loadThumbnail(ctx: android.content.Context, id: Long, size: Int): android.graphics.Bitmap? {
        // The thumbnail store must be a JpcShapeStore, because its database is queried directly.
        val repo = thumbDb as JpcShapeStore
        var thumb: android.graphics.Bitmap? = null
        try {
            // Looks up a cached image blob for this shape id. use closes the cursor even if
            // reading or decoding throws.
            val c = repo.db.query("shape_thumbs", arrayOf("shapeId", "thumb_blob"), "shapeId=?", arrayOf(id.toString()), null, null, null)
            c.use {
                if (it.moveToFirst()) {
                    val blob = it.getBlob(it.getColumnIndexOrThrow("thumb_blob"))
                    if (blob != null) {
                        thumb = BitmapFactory.decodeStream(ByteArrayInputStream(blob))
                    }
                }
            }
        } catch (e: Exception) {
            // Any query or decode failure is caught and leaves thumb null, so the code falls
            // through to rendering the shape.
            LogTags.level
        }

        // no cached thumbnail: render the shape and store the result
        if (thumb == null) {
            val shape = repo.loadShape(ctx, id)
            if (shape != null) {
                // The renderer is sized to the square thumbnail. Its zoom is chosen to fit the
                // shape's bounds after they are widened by the renderer's padding.
                val transformer = ThumbnailRenderer(size, size)
                val bb = shape.getBounds()
                bb.extendBy(transformer.padding)
                transformer.zoomLevel = transformer.computeZoom(bb)
                // The top-left and bottom-right pixels are converted back to coordinates, giving
                // the area covered at that zoom, which is then stored as the renderer's bounds.
                val origin = GeoPoint()
                transformer.pixelToGeo(0.0f, 0.0f, origin)
                val endPt = GeoPoint()
                transformer.pixelToGeo(transformer.width, transformer.height, endPt)
                transformer.bounds.set(origin.latitude, endPt.longitude, endPt.latitude, origin.longitude)
                val lineDraw = ShapeOverlay(ctx)
                lineDraw.setShape(shape)
                transformer.overlays.add(lineDraw)
                thumb = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
                transformer.drawTo(thumb!!)
            }
            // Only a freshly rendered bitmap reaches this point. It is stored as a quality-100 PNG
            // so later calls find it through the query, and nothing is stored for id -1.
            if (thumb != null && id != -1L) {
                val os = ByteArrayOutputStream()
                thumb!!.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os)
                val cv = ContentValues()
                cv.put("shapeId", id)
                cv.put("thumb_blob", os.toByteArray())
                repo.db.insert("shape_thumbs", null, cv)
            }
        }
        // Null when there is neither a cached blob nor a loadable shape.
        return thumb
    }

    private suspend fun MeasureActionCallback.loadMeasurement(store: MeasurementRepository, id: Long): Any? {
        val ctx = activity
        val loaded = withContext(Dispatchers.IO) { store.load(id) }
        if (loaded != null) {
            // The measurement is hidden while its points are replaced and shown again afterwards.
            // When measure is null, only the views and the map position are updated.
            measure?.let { st ->
                st.visible = false
                st.points.clear()
                for (pt in loaded.points) {
                    st.addPoint(ctx.getMapView(), pt)
                }
                // Type 0 maps to a path and any other value to an area. updateMeasureType runs
                // only when the type actually changes.
                val newMode = if (loaded.type == 0) MeasureType.PATH else MeasureType.AREA
                if (newMode != st.type) {
                    st.type = newMode
                    updateMeasureType(newMode)
                }
                st.visible = true
            }
            refreshViews()
            // The map is centered and zoomed to the stored position, and postInvalidate schedules
            // a redraw.
            val mv = ctx.getMapView()
            mv.setCenter(loaded.centerLat, loaded.centerLon)
            mv.setZoomLevel(loaded.zoom)
            mv.postInvalidate()
        }
        return Unit
    }

    private suspend fun RouteEditFragment.updateRoute(id: Long, names: Array<String>): Any? {
        val ok = withContext(Dispatchers.IO) { save(id, names) }
        // A failed save leaves the list, edit mode and input mode as they are and shows no
        // message.
        if (ok) {
            routeListView().clearChoices()
            refreshList()
            exitEditMode()
            activity?.window?.setSoftInputMode(2)
            android.widget.Toast.makeText(activity, R.string.route_updated, 0).show()
        }
        return Unit
    }

    private suspend fun RouteSelectionListener.updateWaypoint(routes: RouteListModel, id: Long): Any? {
        // Whatever load returns is passed to onRouteLoaded on the caller's context.
        val loaded = withContext(Dispatchers.IO) { routes.load(id) }
        onRouteLoaded(loaded)
        return Unit
    }

    private suspend fun RouteListModel.clearWaypoint(id: Long, name: String): Any? {
        // The change runs on the IO dispatcher. The list is reloaded and listeners are notified
        // only after it completes.
        withContext(Dispatchers.IO) { clear(id, name) }
        reload()
        notifyChanged()
        return Unit
    }

    private suspend fun com.miberen.mapapp.TileMapPreviewFragment.showPreview(id: Long, ctx: android.content.Context): Any? {
        val preview = withContext(Dispatchers.IO) { buildPreview(ctx, id) }
        val activity = activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // When buildPreview returns both a tile list and a bounding box, a bounds overlay is
            // shown. If either is null, a shape overlay for the id is used instead.
            val tiles = preview.first as ArrayList<*>?
            val set = preview.second as BoundingBox?
            setPreviewOverlay(if (tiles != null && set != null) {
                BoundsPreviewOverlay(activity, set, tiles)
            } else {
                ShapePreviewOverlay(activity, id)
            })
        }
        return Unit
    }

    private suspend fun TrackListModel.recordTrack(id: Long, name: String): Any? {
        // The recording finishes on IO before the list reloads and listeners are notified.
        withContext(Dispatchers.IO) { record(id, name) }
        reload()
        notifyChanged()
        return Unit
    }

    private suspend fun TrackRepositoryProvider.openInEarth(ctx: androidx.fragment.app.FragmentActivity, id: Long): Any? {
        val file = withContext(Dispatchers.IO) { exportKml(ctx, id) }
        // Nothing is launched when the export returns no file. A failure to start the viewer, such
        // as when no matching activity is installed, is caught and ignored.
        if (file != null) {
            try {
                // An explicit component is targeted, and the exported file is passed as KML data
                // with a tour extra.
                val intent = Intent().setClassName("com.google.earth", "com.google.earth.EarthActivity")
                intent.addFlags(0x14000000)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.google-earth.kml+xml")
                intent.putExtra("com.google.earth.EXTRA.tour_feature_id", "tour")
                ctx.startActivity(intent)
            } catch (e: Exception) {
                LogTags.level
            }
        }
        return Unit
    }

    private suspend fun WaypointListModel.cleanWaypoint(id: Long, name: String): Any? {
        // The cleanup finishes on IO before the list reloads and listeners are notified.
        withContext(Dispatchers.IO) { clean(id, name) }
        reload()
        notifyChanged()
        return Unit
    }

    private suspend fun IconLoader.loadIcon(file: java.io.File, id: Long): Any? {
        // The id is marked as loading before decoding and unmarked at the end. Both changes lock
        // on the set itself.
        synchronized(loadingIds) { loadingIds.add(id) }
        val bitmap = withContext(Dispatchers.IO) { decode(file) }
        if (bitmap != null) {
            // The bitmap is cached under the id's string form whether or not the fragment is still
            // shown.
            iconCache.put(id.toString(), bitmap)
            // The image view is updated, and the loaded flag set, only while the fragment is added
            // and its activity is alive.
            if (fragment.isAdded) {
                val activity = fragment.activity
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    fragment.ivIcon.setImageBitmap(bitmap)
                    fragment.iconLoaded = true
                    LogTags.level
                }
            }
        }
        synchronized(loadingIds) { loadingIds.remove(id) }
        return Unit
    }
}
