/*
 * Runs one of nineteen suspendable jobs picked by the case id fixed at construction, or a fallback
 * job for any other id. Five untyped slots carry the objects each job needs. The secondary
 * constructors place arguments in fixed slot positions, and invoke casts them back, so a slot
 * holding the wrong type fails with ClassCastException only when invoked. Most UI jobs move heavy
 * or blocking work to Dispatchers.IO or Dispatchers.Default through a helper task built from the
 * slots, then continue on the caller's dispatcher to update views, dialogs or view models. Every
 * job returns Unit except runInputSession, which never returns normally, and runLayoutPass, which
 * returns its pass result.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.miberen.mallorca.R
import com.miberen.mapapp.BulkDownloadProgressActivity
import com.miberen.mapapp.CacheMapSpecifyZoomActivity
import com.miberen.mapapp.TiledMapLayer

import java.io.File
import java.io.RandomAccessFile
import java.util.SortedMap

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody
import okhttp3.Request
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleRegistry
import unnamed.BoundingBox
import unnamed.DateFormats
import unnamed.FinishCallback
import unnamed.MapKeyFragment
import unnamed.TaskRunnerIo

/**
 * Suspendable tasks started from several screens; [caseId] selects the task and
 * the five slots hold the values the task works on.
 */
class CoroutineTaskRunner private constructor(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) {

    /**
     * Builds case 19, which invoke sends to the fallback branch: input goes to second, callback to
     * third, handler to fourth and state to fifth, the same positions runInputHandler reads them
     * from.
     */
    constructor(input: xu4, handler: g72, callback: r62, state: rw4) :
        this(19, null, input, callback, handler, state)

    /**
     * Builds case 16 with target in first, state in fourth and transition in fifth, matching the
     * casts in animateToTarget.
     */
    constructor(state: pm5, transition: vq6, target: Any?) :
        this(16, target, null, null, state, transition)

    /**
     * Builds case 15 with the recomposer in third, and context and source in fourth and fifth;
     * runRecomposer passes fourth and fifth on to vw3 unchanged.
     */
    constructor(recomposer: a65, context: z55, source: mn) :
        this(15, null, null, recomposer, context, source)

    /**
     * The generic constructors take the case id last and fill the leading slots with null, so a
     * job built this way must not read those slots.
     */
    constructor(fourth: Any?, fifth: Any?, caseId: Int) :
        this(caseId, null, null, null, fourth, fifth)

    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, caseId: Int) :
        this(caseId, null, second, third, fourth, fifth)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, caseId: Int) :
        this(caseId, first, second, third, fourth, fifth)

    /**
     * Only cases 0, 3, 8 and 15 and the fallback use receiver; every other case ignores it. Any id
     * other than 0 through 18 goes to runInputHandler, which casts receiver to CoroutineScope.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiver: Any?): Any? = when (caseId) {
        0 -> runInputSession(receiver as CoroutineScope)
        1 -> startBulkDownload()
        2 -> loadSelectableItems()
        3 -> convertToMbTiles(receiver as FlowCollector<Any?>)
        4 -> showCoordFormats()
        5 -> collectSnapshots()
        6 -> bringIntoView()
        7 -> openTrackFile()
        8 -> repeatOnLifecycle(receiver)
        9 -> runBackgroundWork()
        10 -> loadData()
        11 -> loadImportSummary()
        12 -> loadMapLegend()
        13 -> showSortedEntries()
        14 -> runLayoutPass()
        15 -> runRecomposer(receiver as CoroutineScope)
        16 -> animateToTarget()
        17 -> showExportResult()
        18 -> shareExportedFile()
        else -> runInputHandler(receiver as CoroutineScope)
    }

    /**
     * Declared Nothing, so the call to owner.a must never complete normally, and the session ends
     * only by an exception or cancellation.
     */
    private suspend fun runInputSession(scope: CoroutineScope): Nothing {
        val node = fourth as pk
        val owner = second as ml
        val session = wp2(owner.a)
        val request = ei3(owner.a, nk(fifth as xh3), session)
        // Only when l16.a is set, a second coroutine is started in scope with node and session; it
        // runs alongside the call to owner.a.
        if (l16.a) {
            scope.launch(block = p1(node, session, null, 2))
        }
        (third as r62?)?.j(request)
        // node.c holds the request only while owner.a runs; the finally block clears it on every
        // exit, including cancellation.
        node.c = request
        try {
            owner.a(request)
        } finally {
            node.c = null
        }
    }

    /**
     * Fills a BulkDownloadInfo from the screen's zoom range, download mode and layer, computes the
     * bounding box off the main thread, then hands everything to the download progress screen.
     */
    private suspend fun startBulkDownload(): Any? {
        val activity = fourth as CacheMapSpecifyZoomActivity
        val intent = Intent(activity, BulkDownloadProgressActivity::class.java)
        val info = BulkDownloadInfo()
        val layer = fifth as TiledMapLayer
        info.minZoom = activity.seekBar.valueLow
        info.maxZoom = activity.maxZoom
        info.downloadMode = activity.downloadMode
        info.layerId = layer.id
        info.layerName = layer.getLabel(activity)
        // ComputeTask case 9 runs on Dispatchers.Default; a null result means no box could be
        // derived, and the current screen stays open with a toast.
        val bbox = withContext(Dispatchers.Default, ComputeTask(activity, info, null, 9)) as BoundingBox?
        if (bbox != null) {
            info.bbox = bbox
            intent.putExtra("toStart_blDlInfo", info)
            activity.startActivity(intent)
            // The zoom screen closes only after the progress activity has been started.
            activity.finish()
        } else {
            Toast.makeText(activity, "Could not determine a bbox !!", Toast.LENGTH_SHORT).show()
        }
        return Unit
    }

    /**
     * Loads the items on Dispatchers.IO with ComputeTask case 10, then takes one of three paths:
     * an empty result shows an error toast, showList false selects the first item directly without
     * building a list, and otherwise an adapter is bound to both the fragment and the list view.
     */
    private suspend fun loadSelectableItems(): Any? {
        val listView = fourth as ListView
        val context = first as Context
        val selection = second as SelectionListFragment
        val items = withContext(Dispatchers.IO, ComputeTask(context, selection, null, 10)) as ArrayList<*>
        if (items.isEmpty()) {
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
        } else if (!selection.showList && !items.isEmpty()) {
            selection.onItemSelected(items.first() as SelectableItem)
        } else {
            val adapter = SelectableItemAdapter(context, third as LayoutInflater, items, 0)
            selection.adapter = adapter
            listView.adapter = adapter
            (fifth as ProgressBar).visibility = View.GONE
        }
        // Single choice mode and the click listener are set on all three paths.
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.onItemClickListener = selection
        return Unit
    }

    /**
     * Starts a conversion job by posting the part as a multipart/mixed body, then polls its status
     * every 750 ms and emits each status to the collector. Example: start returns PENDING, the
     * first poll RUNNING and the second a final state, so three statuses are emitted after about
     * 1.5 s of delays. If the start status is already final, no poll runs and only one status is
     * emitted.
     */
    private suspend fun convertToMbTiles(collector: FlowCollector<Any?>): Any? {
        val converter = fourth as MbTilesConverter
        val api = converter.api
        val body = MultipartBody.Builder()
            .setType(MultipartBody.MIXED)
            .addPart(fifth as MultipartBody.Part)
            .build()
        val startRequest = Request.Builder()
            .url("http://203.0.113.7:8289/startConvertToMBTilesJob")
            .post(body)
            .build()
        // HttpCallTask case 1 performs the start call and case 0 the status calls, both on
        // Dispatchers.IO.
        var status = withContext(Dispatchers.IO, HttpCallTask(api.client, startRequest, api, null, 1)) as JobStatus
        collector.emit(status)
        // job keeps the first status, so each poll uses the id returned by the start call even
        // though status is reassigned.
        val job = status
        // poll the job until it is neither pending nor running
        while (status.state == JobState.PENDING || status.state == JobState.RUNNING) {
            delay(750.milliseconds)
            val statusRequest = Request.Builder()
                .url("http://203.0.113.7:8289/status/" + job.id)
                .get()
                .build()
            status = withContext(Dispatchers.IO, HttpCallTask(api.client, statusRequest, api, null, 0)) as JobStatus
            collector.emit(status)
        }
        return Unit
    }

    /**
     * Shows the coordinate formats in the list and checks the row of the currently selected
     * format.
     */
    private suspend fun showCoordFormats(): Any? {
        val context = fourth as Context
        val formats = fifth as ArrayList<*>
        val dialog = third as CoordFormatDialog
        val listView = second as ListView
        (listView.emptyView as TextView).setText(R.string.no_items)
        // The adapter is built on Dispatchers.Default by TaskRunnerIo case 3 from the formats, the
        // dialog and the context.
        listView.adapter = withContext(Dispatchers.Default, TaskRunnerIo(formats, dialog, context, null, 3)) as ListAdapter
        val current = dialog.coordFormatUtils.getSelectedFormat(context)
        // Matches by equality; a null selection gives -1. Example: if the selection equals the
        // third format, index is 2 and row 2 is checked; with no match, row 0 is checked.
        val index = if (current != null) formats.indexOfFirst { it == current } else -1
        if (index != -1) {
            listView.setItemChecked(index, true)
        } else {
            listView.setItemChecked(0, true)
        }
        return Unit
    }

    /**
     * The finally block makes b1a.G(scope) run even when the call chain throws or the coroutine is
     * cancelled.
     */
    private suspend fun collectSnapshots(): Any? {
        val scope = first as di3
        try {
            c04.s(wm(second, 3)).a(sk0(scope, third, fourth, fifth, 1))
        } finally {
            b1a.G(scope)
        }
        return Unit
    }

    /**
     * Picks the rectangle that requester.a receives for an offset derived from request.b.
     */
    private suspend fun bringIntoView(): Any? {
        val requester = first as mb0
        val request = second as nd6
        val layoutInfo = (third as di3).a
        val layout = (fourth as ie6).a
        var offset = (fifth as zf4).e(se6.f(request.b))
        // Example: if the length is 5, offset 3 uses position 3, and offset 5 falls back to
        // position 4. Offset 0 with length 0 takes the last branch.
        val rect = if (offset < layout.a.a.b.length) {
            layout.b(offset)
        } else if (offset != 0) {
            offset--
            layout.b(offset)
        } else {
            // The mask keeps the low 32 bits of the packed Long, which give the height of a
            // one-pixel-wide rectangle at the origin.
            val height = (wa6.b(layoutInfo.b, layoutInfo.g, layoutInfo.h) and 0xffffffffL).toInt().toFloat()
            f65(0.0f, 0.0f, 1.0f, height)
        }
        requester.a(rect)
        return Unit
    }

    /**
     * Runs TaskRunnerIo case 4 on Dispatchers.IO, then opens the file read-only and records a
     * successful state. Any Exception from either step records a failed state instead, and the
     * listener is called with the recorded state on both paths.
     */
    private suspend fun openTrackFile(): Any? {
        val listener = third as TrackLoadListener
        val file = second as File
        val reader = first as TrackFileReader
        try {
            withContext(Dispatchers.IO, TaskRunnerIo(file, fourth, fifth, null, 4))
            reader.c = RandomAccessFile(file, "r")
            reader.b = TrackLoadState(true)
            listener.onLoaded(reader.b)
        } catch (e: Exception) {
            e.message
            reader.b = TrackLoadState(false)
            listener.onLoaded(reader.b)
        }
        return Unit
    }

    /**
     * Runs the block built from fourth, fifth and producer within the given lifecycle state until
     * that work finishes. INITIALIZED is rejected with IllegalArgumentException, and a lifecycle
     * that is already DESTROYED returns at once without running anything.
     */
    private suspend fun repeatOnLifecycle(producer: Any?): Any? {
        val lifecycle = second as Lifecycle
        val state = third as State
        val block = t1(fourth, fifth, producer, null, 14)
        require(state != State.INITIALIZED) {
            "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
        }
        // The cast requires a LifecycleRegistry; any other Lifecycle implementation fails here
        // with ClassCastException.
        if ((lifecycle as LifecycleRegistry).currentState == State.DESTROYED) {
            return Unit
        }
        // coroutineScope suspends until the oa block and all of its children complete.
        coroutineScope(oa(lifecycle, state, block, null, 26))
        return Unit
    }

    /**
     * BackgroundTask case 7 runs on Dispatchers.IO. onFinished runs on the caller's dispatcher and
     * only after the task returns normally.
     */
    private suspend fun runBackgroundWork(): Any? {
        withContext(Dispatchers.IO, BackgroundTask(second, third, fourth, fifth, null, 7))
        (first as FinishCallback).onFinished()
        return Unit
    }

    /**
     * BackgroundTask case 10 produces the data on Dispatchers.IO, and the handler receives it on
     * the caller's dispatcher.
     */
    private suspend fun loadData(): Any? {
        val result = withContext(Dispatchers.IO, BackgroundTask(second, third, fourth, fifth, null, 10))
        (first as LoadResultHandler).handle(result as LoadedData)
        return Unit
    }

    /**
     * Sets isLoading while the summary loads on Dispatchers.IO, stores the summary even when it is
     * null, then fills the view model fields only when name, source and format are all present.
     */
    private suspend fun loadImportSummary(): Any? {
        val resources = second as Resources
        val model = first as ImportSummaryViewModel
        val loading = model.isLoading
        loading.value = true
        val summary = withContext(Dispatchers.IO, TaskRunnerIo(model, fourth, fifth, null, 16)) as ImportSummary?
        model.summary.value = summary
        loading.value = false
        if (summary != null) {
            val name = summary.name
            if (name != null && summary.source != null && summary.format != null) {
                model.fileName.value = name ?: ""
                // Example: format "A" and version "2" give "A (2)".
                model.formatInfo.value = summary.format + " (" + summary.version + ")"
                model.fileDate.value = DateFormats.formatDateTime(summary.time)
                val waypointCount = summary.waypointCount
                // getQuantityString picks the plural form from the count and also formats the
                // count into the text.
                val waypointsText = resources.getQuantityString(R.plurals.waypoints, waypointCount, waypointCount)
                ImportSummaryViewModel.updateSection(
                    model.showWaypoints, model.waypointsText, summary.hasWaypoints, 15, summary.waypoints, waypointsText
                )
                val trackCount = summary.trackCount
                val tracksText = resources.getQuantityString(R.plurals.tracks, trackCount, trackCount)
                ImportSummaryViewModel.updateSection(
                    model.showTracks, model.tracksText, summary.hasTracks, 14, summary.tracks, tracksText
                )
                val routeCount = summary.routeCount
                val routesText = resources.getQuantityString(R.plurals.routes, routeCount, routeCount)
                ImportSummaryViewModel.updateSection(
                    model.showRoutes, model.routesText, summary.hasRoutes, 14, summary.routes, routesText
                )
                // The photo section is updated only when the summary has photos; otherwise only
                // the hasPhotos flag changes.
                model.hasPhotos.value = summary.hasPhotos
                if (summary.hasPhotos) {
                    val photoCount = summary.photoCount
                    val photosText = resources.getQuantityString(R.plurals.photos, photoCount, photoCount)
                    ImportSummaryViewModel.updateSection(
                        model.showPhotos, model.photosText, summary.hasPhotos, 15, summary.waypoints, photosText
                    )
                }
                val measurementCount = summary.measurementCount
                val measurementsText =
                    resources.getQuantityString(R.plurals.measurements, measurementCount, measurementCount)
                ImportSummaryViewModel.updateSection(
                    model.showMeasurements, model.measurementsText, summary.hasMeasurements, 1,
                    summary.measurements, measurementsText
                )
                val application = (third as Activity).application
                val applicationContext = application.applicationContext
                val features = FeatureManager.getInstance(applicationContext).getFeatureSet(application)
                // Shapes are shown only when this feature is enabled and the summary holds at
                // least one shape. When the feature is off, the shape section is not updated at
                // all.
                val shapesEnabled = features.isFeatureEnabled(applicationContext, 65536)
                val showShapes = shapesEnabled && summary.shapeCount > 0
                model.hasShapes.value = showShapes
                if (shapesEnabled) {
                    val shapeCount = summary.shapeCount
                    val shapesText = resources.getQuantityString(R.plurals.shapes, shapeCount, shapeCount)
                    ImportSummaryViewModel.updateSection(
                        model.showShapes, model.shapesText, showShapes, 2, summary.shapes, shapesText
                    )
                }
                // Only waypoints, tracks and routes count as map items; photos, measurements and
                // shapes do not.
                model.hasMapItems.value =
                    model.showWaypoints.value || model.showTracks.value || model.showRoutes.value
            }
        }
        return Unit
    }

    /**
     * Builds the legend groups on Dispatchers.Default with PrepareTask case 1, then fills the
     * fragment's expandable list.
     */
    private suspend fun loadMapLegend(): Any? {
        val activity = first as FragmentActivity
        val fragment = second as MapKeyFragment
        val groups = withContext(
            Dispatchers.Default,
            PrepareTask(third, fourth, fragment, activity, fifth, null, 1)
        ) as ArrayList<*>
        // Views are touched only while the activity is neither finishing nor destroyed, because
        // the groups may arrive after the screen has started to close.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val layoutInflater = activity.layoutInflater
            if (!groups.isEmpty()) {
                val adapter = MapLegendAdapter(fragment, activity, third as LegendSource, layoutInflater, groups)
                fragment.adapter = adapter
                fragment.listView.setAdapter(adapter)
                fragment.listView.setOnChildClickListener(fragment)
                val size = groups.size
                // Expands each group with animation, except group 0 when collapseFirstGroup is
                // set. Example: with three groups and the flag set, groups 1 and 2 are expanded.
                for (i in 0 until size) {
                    if (i != 0 || !fragment.collapseFirstGroup) {
                        fragment.listView.expandGroup(i, true)
                    }
                }
                fragment.tvNoItems.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
            }
            // The progress view is hidden whether or not any groups were produced.
            fragment.progressContainer.visibility = View.GONE
        }
        return Unit
    }

    private suspend fun showSortedEntries(): Any? {
        // SortTask case 12 builds the sorted map on Dispatchers.Default. The flipper switches to
        // child 1 only after the adapter is set.
        val entries = withContext(Dispatchers.Default, SortTask(fourth, fifth, null, 12)) as SortedMap<*, *>
        val recyclerView = first as RecyclerView
        val inflater = LayoutInflater.from(second as Context)
        recyclerView.adapter = SortedMapAdapter(inflater, entries)
        (third as ViewFlipper).displayedChild = 1
        return Unit
    }

    private suspend fun runLayoutPass(): Any? {
        val state = first as kl2
        val items = (second as i55).d.a
        // fifth is only tested for null here, and that test becomes the last boolean argument.
        val pass = l55(state, items, 0, state, third as lt5, fourth as fr1, fifth != null)
        return pass.b()
    }

    /**
     * Registers and runs the recomposer for the lifetime of scope's job. Under lock recomposer.c
     * it rethrows any stored close cause and rejects a state at or below w55.ShuttingDown or a
     * second concurrent start, then records the job in recomposer.d.
     */
    private suspend fun runRecomposer(scope: CoroutineScope): Any? {
        val recomposer = third as a65
        val job = lx.W(scope.coroutineContext)
        synchronized(recomposer.c) {
            val closeCause = recomposer.e
            if (closeCause != null) {
                throw closeCause
            }
            if (recomposer.u.value <= w55.ShuttingDown) {
                throw IllegalStateException("Recomposer shut down")
            }
            if (recomposer.d != null) {
                throw IllegalStateException("Recomposer already running")
            }
            recomposer.d = job
            recomposer.y()
        }
        val observer = zk(recomposer, 20)
        jv5.b(jv5.a)
        synchronized(jv5.c) {
            // The observer is added to jv5.h under lock jv5.c.
            jv5.h = jv5.h + observer
        }
        val handle = g0(observer, 22)
        val info = recomposer.y
        // add this recomposer to the shared registry, retrying until the swap succeeds
        var current: ur4
        var updated: ur4
        // The registry is a linked map with head a and tail b, where each entry holds its previous
        // and next keys. An entry already present leaves it unchanged, which ends the loop because
        // current === updated. Example: with head A and tail B, B's link becomes (its previous
        // key, info), info gets (B, none), and info becomes the new tail while A stays the head.
        do {
            current = a65.z.value as ur4
            val none = bd0.q
            val links = current.c
            updated = if (links.containsKey(info)) {
                current
            } else if (current.isEmpty()) {
                ur4(info, info, links.c(info, wk3(none, none)))
            } else {
                val last = current.b
                val lastLink = links.get(last)!! as wk3
                ur4(current.a, info, links.c(last, wk3(lastLink.a, info)).c(info, wk3(last, none)))
            }
        } while (current !== updated && !a65.z.q(current, updated))
        try {
            // The composer list is taken under the lock, and t() is called on each element outside
            // it.
            val composers = synchronized(recomposer.c) {
                recomposer.D()
            }
            val size = composers.size
            for (i in 0 until size) {
                (composers.get(i) as qu0).t()
            }
            // Suspends until the vw3 block completes; the cleanup below runs on every exit,
            // including cancellation.
            coroutineScope(vw3(fourth, fifth, null, 10))
        } finally {
            handle.g()
            synchronized(recomposer.c) {
                // recomposer.d is cleared only if it still holds this job.
                if (recomposer.d === job) {
                    recomposer.d = null
                }
                recomposer.y()
            }
            wx6.u(recomposer.y)
        }
        return Unit
    }

    /**
     * Moves the state toward target. When the target changes, a running animation is handed to
     * state.t and state.f, the fraction is reset and the transition is retargeted. Then a new km5
     * animation is prepared when none is usable, and the state's step methods run.
     */
    private suspend fun animateToTarget(): Any? {
        val transition = fifth as vq6
        val target = first
        val state = fourth as pm5
        val currentState = state.d
        val targetState = state.c
        val fraction = state.m
        val previousTarget = targetState.value
        if (target != previousTarget) {
            val animations = state.f
            if (animations != null) {
                var animation = state.u
                if (animation == null) {
                    // A handoff animation is created only when a duration is set, the fraction is
                    // below 1 and the current state differs from the target.
                    if (state.g > 0L && fraction.e() != 1.0f && currentState.value != targetState.value) {
                        animation = km5()
                        animation.d = fraction.e()
                        animation.g = state.g
                        val duration = animation.g.toDouble()
                        // The remaining time is derived from the unfinished share of the duration.
                        // Example: fraction 0.25 and g of 400 pass 300.0 to b04.C.
                        animation.h = b04.C((1.0 - fraction.e()) * duration)
                        animation.e.e(0, fraction.e())
                    }
                }
                if (animation != null) {
                    animation.g = state.g
                    state.t.a(animation)
                    animations.l(animation)
                }
                state.u = null
            }
            fraction.f(0.0f)
            transition.o(target)
            if (transition.b == null) {
                transition.f.f(0L)
            }
            state.z2(previousTarget)
            targetState.value = target
        }
        val mutex = state.p
        mutex.e()
        // state.e is read between mutex.e() and mutex.g(null); the finally block releases even if
        // the read throws.
        val pendingTarget = try {
            state.e
        } finally {
            mutex.g(null)
        }
        if (target != pendingTarget) {
            if (state.r == Long.MIN_VALUE) {
                rz3.n(coroutineContext).a(state.w)
            } else {
                state.W2()
            }
            state.c3()
        }
        // Already at the target, so no animation is prepared.
        if (currentState.value == target) {
            return Unit
        }
        if (fraction.e() < 1.0f) {
            var animation = state.u
            if (animation == null || animation.b != null) {
                val spec: l07? = animation?.b
                var velocity = pm5.A
                if (spec != null) {
                    val running = animation!!
                    velocity = spec.p(running.a, running.e, pm5.B, running.f ?: velocity) as ar
                } else if (animation != null && animation.a != 0L) {
                    val duration = animation.g
                    val seconds = (if (duration == Long.MIN_VALUE) state.g else duration) / 1E09f
                    if (!(seconds <= 0.0f)) {
                        velocity = ar(1.0f / seconds)
                    }
                }
                if (animation == null) {
                    animation = km5()
                }
                animation.b = null
                animation.c = false
                animation.d = fraction.e()
                animation.e.e(0, fraction.e())
                animation.g = state.g
                val duration = animation.g
                animation.a = 0L
                animation.f = velocity
                animation.h = b04.C((1.0 - fraction.e()) * duration)
                state.u = animation
            }
        }
        state.Z2()
        state.z2(target)
        state.b3()
        fraction.f(0.0f)
        return Unit
    }

    /**
     * Runs BackgroundTask case 13 on Dispatchers.IO and checks the result in a fixed order. A uri
     * shows the result dialog, with the file path added when a file is also present; a file alone
     * shows the dialog with a file: Uri; an error alone shows a toast; if all three are null,
     * nothing is shown.
     */
    private suspend fun showExportResult(): Any? {
        val activity = first as FragmentActivity
        val result = withContext(Dispatchers.IO, BackgroundTask(second, third, fourth, fifth, null, 13)) as ExportResult
        val uri = result.uri
        val file = result.file
        val error = result.error
        if (uri != null) {
            val dialog = ExportResultDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("furi", uri)
            if (file != null) {
                bundle.putString("cPath", file.absolutePath)
            }
            dialog.arguments = bundle
            DialogShowHelper.show(activity, dialog, "dialog")
        } else if (file != null) {
            val dialog = ExportResultDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("furi", Uri.fromFile(file))
            dialog.arguments = bundle
            DialogShowHelper.show(activity, dialog, "dialog")
        } else if (error != null) {
            val context = third as Context
            Toast.makeText(context, ErrorMessages.describe(error, context), Toast.LENGTH_SHORT).show()
        }
        return Unit
    }

    /**
     * Prepares the file on Dispatchers.IO with PrepareTask case 3 and shares it only when the
     * result is non-null.
     */
    private suspend fun shareExportedFile(): Any? {
        val activity = third as FragmentActivity
        val exporter = first as DataExporter
        val file = withContext(
            Dispatchers.IO,
            PrepareTask(exporter, second, activity, fourth, fifth, null, 3)
        ) as File?
        if (file != null) {
            val name = file.name
            ShareUtils.shareFile(
                activity,
                file,
                if (!name.isBlank()) name.trim().toString() else exporter.getDefaultName(activity)
            )
        }
        return Unit
    }

    /**
     * Wraps scope and the fourth, third and fifth slots in an l76 and passes it with the second
     * slot to n41.o.
     */
    private suspend fun runInputHandler(scope: CoroutineScope): Any? {
        n41.o(second as xu4, l76(scope, fourth as g72, third as r62, fifth as rw4, null))
        return Unit
    }
}
