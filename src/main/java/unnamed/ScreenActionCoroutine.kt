/*
 * Runs one of many unrelated UI and background tasks as a single suspend function object, chosen
 * by the case index fixed at construction. Each case casts the stored receiver and argument to the
 * types it expects, so a mismatched pair fails with a ClassCastException when invoked. Most cases
 * push slow work to the IO or Default dispatcher through withContext with a helper coroutine
 * object, then update views or models back in the calling context once that work finishes. Only
 * cases 13, 14, 16 and 24 read the invoke input, as a CoroutineScope or an HTTP response. The
 * label is used only by case 21.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.textclassifier.TextClassifier
import android.widget.ScrollView
import android.widget.Toast
import com.miberen.mallorca.R
import com.miberen.mapapp.ManageLayerDetailsFragmentActivity
import com.miberen.mapapp.ManageLayersListFragmentActivity
import com.miberen.mapapp.P2PRouteDetailsFragmentActivity
import com.miberen.mapapp.messages.MessageListActivity
import com.miberen.mapapp.shapes.JPCShapeListActivity
import com.miberen.mapapp.ui.ScalableImageView
import java.io.File
import java.lang.ref.WeakReference
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.gestures.ScrollScope
import manager.LayerManager
import unnamed.DistanceUnit
import unnamed.FadeOutListener
import unnamed.LayerKey
import unnamed.LogTags
import unnamed.RouteDatabase
import unnamed.RouteSelectionClickListener
import unnamed.UnitFormatter2

/**
 * The private constructor takes the case first, and every public constructor forwards to it. A
 * constructor that has no receiver passes null for it, and only the file constructor passes a real
 * label.
 */
class ScreenActionCoroutine private constructor(
    private val caseIndex: Int,
    private val receiver: Any?,
    private val argument: Any?,
    private val label: Int
) : suspend (Any?) -> Any? {

    /**
     * Always selects case 21, with the context as receiver and the file as argument, and keeps the
     * label for FileExport.exportFile.
     */
    constructor(label: Int, context: Context, file: File) : this(21, context, file, label)

    /**
     * Argument-only form: the receiver is null and the label is 0.
     */
    constructor(argument: Any?, caseIndex: Int) : this(caseIndex, null, argument, 0)

    constructor(receiver: Any?, argument: Any?, caseIndex: Int) : this(caseIndex, receiver, argument, 0)

    /** The callers' form with a (null) completion before the case. */
    constructor(receiver: Any?, argument: Any?, completion: Any?, caseIndex: Int) : this(caseIndex, receiver, argument, 0)

    /**
     * Most cases return Unit. Cases 7, 13, 16, 21, 22, 23 and 24 return their own result instead,
     * for example the received delta in case 13.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? = when (caseIndex) {
        // The helper's own case number selects its work on the main thread, and the value it
        // returns is dropped.
        0 -> {
            withContext(Dispatchers.Main, UiCoroutine(receiver as ListController, argument as ItemEntry, 25))
            Unit
        }

        // The steps run in order: the main-thread update with the string, a one-second pause, a
        // second main-thread step, and then the refresh in the caller's context.
        1 -> {
            val controller = receiver as DetailsController
            withContext(Dispatchers.Main, UiCoroutine(controller, argument as String, 26))
            delay(1000L)
            withContext(Dispatchers.Main, OwnerCoroutine(controller, 18))
            controller.refresh()
            Unit
        }

        2 -> {
            withContext(
                Dispatchers.Main,
                DetailsUiCoroutine(receiver as DetailsController, argument as ItemEntry, 1)
            )
            Unit
        }

        // If nothing is selected, the id defaults to -1. The list is cleared only after the IO
        // load returns, so it keeps its old contents while loading and is left untouched if the
        // load throws.
        3 -> {
            val model = receiver as ListViewModel
            val items = model.items
            val selected = model.selection.value as ItemRecord?
            val id = selected?.id ?: -1L
            val loaded = withContext(
                Dispatchers.IO,
                ItemLoadCoroutine(argument as ItemSource, id, 4)
            ) as List<Any?>
            items.clear()
            items.addAll(loaded)
            Unit
        }

        // Navigates back before showing the pane with a null item. Case 12 uses the same sequence
        // for messages.
        4 -> {
            val act = argument as JPCShapeListActivity
            (receiver as PaneNavigator).navigateBack("PopUntilScaffoldValueChange")
            act.shapePaneController().showItem(act, null)
            Unit
        }

        // The background step finishes before the item becomes the selected one. The item is then
        // added to the collection that matches its checked flag and removed from the other.
        5 -> {
            val model = receiver as ToggleViewModel
            val item: ItemRecord = argument as CheckableItem
            withContext(Dispatchers.IO, BackgroundCoroutine(model, item, 0))
            model.selectedItem.value = item
            val unchecked = SelectionState.uncheckedItems
            val checked = SelectionState.checkedItems
            if (item.checked) {
                checked.add(item)
                unchecked.remove(item)
            } else {
                unchecked.add(item)
                checked.remove(item)
            }
            LogTags.level
            SelectionState.addedItems.size
            SelectionState.removedItems.size
            Unit
        }

        // Collects the stream, handing each event to an EventCoroutine bound to the target.
        6 -> {
            collectFrom(receiver as EventStream, EventCoroutine(argument as EventTarget, 0))
            Unit
        }

        // Returns whatever collectForever returns.
        7 -> collectForever(receiver as UpdateFlow, argument as UpdateCollector)

        // Locks the screen orientation while the layer is built on IO, and unlocks it only after
        // that work completes.
        8 -> {
            val layer = argument as LayerKey
            val fragment = receiver as LayerDetailsFragment
            // keep the current orientation while the layer is being processed
            val lockedActivity = fragment.activity
            if (lockedActivity != null) {
                // A fixed orientation the activity already requests is reassigned unchanged. Only
                // unspecified, behind and user modes are replaced by the current configuration's
                // orientation. For example, a freely rotating activity shown in landscape is
                // pinned to SCREEN_ORIENTATION_LANDSCAPE. A square configuration maps to
                // unspecified, so nothing is pinned.
                if (lockedActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                    lockedActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND &&
                    lockedActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER
                ) {
                    lockedActivity.requestedOrientation = lockedActivity.requestedOrientation
                } else {
                    when (lockedActivity.resources.configuration.orientation) {
                        Configuration.ORIENTATION_PORTRAIT ->
                            lockedActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        Configuration.ORIENTATION_LANDSCAPE ->
                            lockedActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        Configuration.ORIENTATION_SQUARE ->
                            lockedActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }
            }
            // Any leftover temp file from an earlier run is deleted before the new layer is
            // created.
            val tempFile = fragment.tempFile
            if (tempFile != null && tempFile.exists()) {
                fragment.deleteTempFile()
            }
            val provider = (fragment.layerManager as LayerManager)
                .createLayer(fragment.requireActivity(), layer, null)
            // Only a file-backed provider yields a local file. Any other provider passes null to
            // the IO step.
            val file = if (provider is FileTileProvider) provider.localFile() else null
            withContext(Dispatchers.IO, LayerFileCoroutine(file, fragment, layer, 20))
            fragment.activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            Toast
                .makeText(fragment.activity, R.string.op_finished_successfully, Toast.LENGTH_SHORT)
                .show()
            // In a dual-pane list activity, the details container is shown and the current detail
            // fragment is removed. A details activity is closed instead, and any other activity is
            // left alone.
            when (val activity = fragment.activity) {
                is ManageLayersListFragmentActivity ->
                    if (activity.isDualPane) {
                        val detailsContainer = activity.detailsContainerView
                        detailsContainer?.visibility = View.VISIBLE
                        val detailFragment = activity.supportFragmentManager
                            .findFragmentById(R.id.item_detail_container)
                        if (detailFragment != null) {
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            transaction.remove(detailFragment)
                            transaction.commit()
                        }
                    }
                is ManageLayerDetailsFragmentActivity -> activity.finish()
            }
            Unit
        }

        // Stats are computed on IO and then shown only if the activity is still alive. The
        // timestamp is set after display, and the stats are cached only when the fragment has
        // layer info.
        9 -> {
            val fragment = receiver as LayerDetailsFragment
            val stats = withContext(
                Dispatchers.IO,
                BackgroundCoroutine(fragment, argument as File, 3)
            ) as LayerStats
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                fragment.showStats(stats)
                stats.timestamp = System.currentTimeMillis()
                val layer = fragment.layerInfo
                if (layer != null) {
                    LayerDetailsFragment.statsCache.put(layer, stats)
                }
            }
            Unit
        }

        // The export runs on the Default dispatcher. A toast with the file name appears only when
        // a file comes back.
        10 -> {
            val context = receiver as Context
            val file = withContext(
                Dispatchers.Default,
                BackgroundCoroutine(argument as FileExporter, context, 6)
            ) as File?
            file?.let {
                Toast.makeText(context, it.name, Toast.LENGTH_LONG).show()
            }
            Unit
        }

        11 -> {
            (receiver as UriImportHolder).importer.importUri(argument as Uri)
            Unit
        }

        12 -> {
            val messageListActivity = argument as MessageListActivity
            (receiver as PaneNavigator).navigateBack("PopUntilScaffoldValueChange")
            messageListActivity.messagePaneController().showMessage(messageListActivity, null)
            Unit
        }

        // A side job runs in the given scope while this case waits for the next delta. The finally
        // block cancels that job whether receive returns, throws or is cancelled. The received
        // delta is the case's result.
        13 -> {
            val scope = input as CoroutineScope
            // a side job runs while waiting for the next delta and is cancelled afterwards
            val job = scope.launch(block = WaitCoroutine(2))
            try {
                (argument as DeltaChannel).receive() as ScrollDelta
            } finally {
                job.cancel(null)
            }
        }

        // Dispatches deltas until the scope is no longer active. The threshold (6 dp) and speed (1
        // dp) are converted through the density on every pass.
        14 -> {
            val receiverNode = argument as ScrollEventReceiver
            val scope = input as CoroutineScope
            try {
                while (scope.coroutineContext.isActive) {
                    val delta = (receiverNode.channel as DeltaChannel).receive() as ScrollDelta
                    val threshold = (receiverNode.density as PixelDensity).dpToPx(6.0f)
                    val speed = (receiverNode.density as PixelDensity).dpToPx(1.0f)
                    receiverNode.dispatchScroll(
                        receiverNode.scrollController as ScrollController,
                        delta,
                        threshold,
                        speed
                    )
                }
            } finally {
                // Clears the node's job reference on normal exit, on error and on cancellation
                // alike.
                receiverNode.receiverJob = null
            }
            Unit
        }

        // Runs the supplied scroll block at user-input priority.
        15 -> {
            (receiver as ScrollController).scroll(
                ScrollPriority.UserInput,
                argument as suspend ScrollScope.() -> Unit
            )
            Unit
        }

        // A response without a body throws IllegalStateException. The MIME type is resolved from
        // both the URL and the Content-Type header, and the result is marked as coming from the
        // network.
        16 -> {
            val fetcher = argument as HttpFetcher
            val response = input as HttpResponse
            val body = response.body ?: throw IllegalStateException("body == null")
            val source = fetcher.readBody(body) as ImageSource
            val mimeType = HttpFetcher.resolveMimeType(fetcher.url, response.headers.contentType())
            FetchResult(source, mimeType, DataOrigin.NETWORK)
        }

        // A null route leaves the fragment unchanged and shows no toast.
        17 -> {
            val fragment = receiver as RouteDetailsFragment
            val route = withContext(
                Dispatchers.IO,
                BackgroundCoroutine(fragment, argument as Array<String>, 14)
            ) as Route?
            if (route != null) {
                fragment.route = route
                fragment.tvName.text = route.name
                val descContainer = fragment.tvDesc.parent as View
                val description = route.description
                // A non-blank description is shown, and its container fades in only if it is not
                // already visible.
                if (description != null && !description.isBlank()) {
                    fragment.tvDesc.text = route.description
                    val context = fragment.context
                    if (context != null && descContainer.visibility != View.VISIBLE) {
                        descContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
                        descContainer.visibility = View.VISIBLE
                    }
                } else {
                    val context = fragment.context
                    if (context != null && descContainer.visibility != View.GONE) {
                        // A container that is not currently on screen is set to GONE directly,
                        // without animation. Otherwise the "inFadeOut" tag ensures the fade-out
                        // starts only once, even if this runs again mid-animation.
                        if (!descContainer.isShown) {
                            descContainer.visibility = View.GONE
                        } else {
                            val tag = descContainer.tag
                            if (tag == null || tag != "inFadeOut") {
                                descContainer.tag = "inFadeOut"
                                val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                                animation.setAnimationListener(FadeOutListener(descContainer, 1))
                                descContainer.startAnimation(animation)
                            }
                        }
                    }
                }
                Toast.makeText(fragment.activity, R.string.route_updated, Toast.LENGTH_SHORT).show()
            }
            Unit
        }

        // The simulation is built on IO and stored even when it is null. The view setup below runs
        // only when it exists and a context is available.
        18 -> {
            val fragment = receiver as RouteDetailsFragment
            val track = fragment.track
            val simulation = withContext(
                Dispatchers.IO,
                OwnerCoroutine(fragment, 23)
            ) as WalkSimulation?
            fragment.walkSimulation = simulation
            if (simulation != null) {
                val context = fragment.context
                if (context != null) {
                    if ((argument as Route).hasElevation) {
                        simulation.filter = SampleFilter(10)
                        val marker = fragment.elevationMarker
                        // The elevation marker is created and added to the view once. Later runs
                        // only make the existing marker visible again.
                        if (marker == null) {
                            val newMarker = ElevationMarker(context, track.baseAltitude.toFloat())
                            fragment.elevView.overlays.add(newMarker)
                            fragment.elevationMarker = newMarker
                        } else {
                            marker.visible = true
                        }
                    }
                    val overlay = fragment.mapPreviewFrag.addTrack(context, track.points)
                    overlay.fitToView = true
                    fragment.trackOverlay = overlay
                    fragment.showTrackInfo(track, fragment.dateUtils.formatDate(track.startTime))
                    val secondOverlay = fragment.mapPreviewFrag.addTrack(context, track.points)
                    secondOverlay.fitToView = true
                    fragment.trackOverlay = secondOverlay
                    fragment.showTrackInfo(track, fragment.dateUtils.formatDate(track.startTime))
                    // The walk distance text is reset to zero, and the seek bar range is the
                    // simulation length truncated to an Int.
                    fragment.tvWalkDist.text =
                        UnitFormatter2.formatDistance(0.0, false, null).toText(context, DistanceUnit.NORMAL)
                    fragment.seekbarWalk.max = simulation.length.toInt()
                    fragment.walkPrepared = true
                    val root = fragment.root
                    if (root is ScrollView) {
                        val location = IntArray(2)
                        root.getLocationInWindow(location)
                        val rootTop = location[1]
                        fragment.mapContainer.getLocationInWindow(location)
                        // The scroll distance is the map container's window y minus the root's
                        // window y. For example, a root at 100 and a map at 640 scroll by 540,
                        // while a zero or negative distance causes no scroll.
                        val scrollDistance = location[1] - rootTop
                        if (scrollDistance > 0) {
                            (fragment.root as ScrollView).smoothScrollBy(0, scrollDistance)
                        }
                    }
                }
                // Runs whenever a simulation exists, even without a context.
                fragment.updateWalkState()
            }
            Unit
        }

        // The database work on IO completes before the reload flag is set and the activity is
        // finished.
        19 -> {
            val activity: Activity = receiver as P2PRouteDetailsFragmentActivity
            withContext(Dispatchers.IO, BackgroundCoroutine(argument as RouteDatabase, activity, 16))
            RouteListFragment.reloadRequested = true
            activity.finish()
            Unit
        }

        // After the IO step finishes with the id array, choices are cleared before the routes
        // reload and the selection is updated.
        20 -> {
            val fragment = receiver as RouteListFragment
            withContext(Dispatchers.IO, BackgroundCoroutine(fragment, argument as LongArray, 17))
            fragment.routeList().clearChoices()
            fragment.reloadRoutes()
            fragment.updateSelection()
            Toast.makeText(fragment.activity, R.string.route_deleted, Toast.LENGTH_SHORT).show()
            Unit
        }

        21 -> FileExport.exportFile(receiver as Context, argument as File, label)

        // With no classifier, the block is not run and the result is null.
        22 -> {
            val classifier = receiver as TextClassifier?
            if (classifier != null) {
                (argument as suspend (TextClassifier) -> Any?)(classifier)
            } else {
                null
            }
        }

        23 -> (receiver as RequestExecutor).execute(argument as LoadRequest)

        // Collects the UI state values with a ValueCollector bound to the model and the scope.
        24 -> {
            val scope = input as CoroutineScope
            val model = argument as HostModel
            model.uiState.values.collectValues(ValueCollector(7, model, scope))
        }

        // The pair is computed on Default. Its first list feeds the distribution view and its
        // second list feeds the adapter, both with the same colors. Nothing is updated once the
        // fragment has no context.
        25 -> {
            val fragment = receiver as TypeDistributionFragment
            val counts = withContext(
                Dispatchers.Default,
                BackgroundCoroutine(argument as List<Any?>, fragment, 18)
            ) as ValuePair
            val context = fragment.context
            if (context != null) {
                val typeView = fragment.typeDistView
                val colors = fragment.typeColors
                typeView.setData(counts.first as List<Any?>, colors)
                fragment.recyclerView.adapter =
                    TypeDistributionAdapter(context, counts.second as List<Any?>, colors, 0)
            }
            Unit
        }

        // The loading text is set before the IO load starts. A non-empty result is shown in the
        // current sort order and clears the status. An empty result shows a "no items" message
        // when a filter is set and "no routes yet" otherwise. The routes field is set in both
        // cases.
        26 -> {
            val owner = argument as RouteListModel
            val status = owner.statusText
            val appCtx = owner.app.applicationContext

            status.set(appCtx.getString(R.string.loading_please_wait))
            val items = withContext(Dispatchers.IO, RouteLoadCoroutine(owner, 1)) as ArrayList<Any?>
            if (items.isNotEmpty()) {
                owner.showRoutes(items, owner.sortOrder)
                status.set("")
            } else {
                status.set(
                    appCtx.getString(
                        if (owner.filter != null) R.string.no_items else R.string.no_routes_yet
                    )
                )
            }
            owner.routes.set(items)
            Unit
        }

        27 -> {
            val fragment = receiver as RouteSelectionFragment
            val items = withContext(
                Dispatchers.IO,
                BackgroundCoroutine(fragment, argument as RouteDatabase, 19)
            ) as List<Any?>

            // The progress container is hidden even when the context is gone. Only the title or
            // adapter update depends on the context.
            fragment.containerProgress.visibility = View.GONE
            fragment.context?.let { ctx ->
                if (items.isEmpty()) {
                    fragment.tvTitle.setText(R.string.no_routes_yet)
                } else {
                    fragment.recyclerView.adapter =
                        RouteAdapter(
                            ctx,
                            Objects.requireNonNull(fragment.layoutInflater),
                            items,
                            RouteSelectionClickListener(fragment, 13)
                        )
                }
            }
            Unit
        }

        // The bitmap loads on IO and is applied only if it is non-null and the view is still
        // attached. The view keeps just a weak reference to it.
        28 -> {
            val view = receiver as ScalableImageView
            val bmp = withContext(
                Dispatchers.IO,
                BitmapLoadCoroutine(argument as String, 1)
            ) as Bitmap?
            if (view.isAttachedToWindow && bmp != null) {
                view.bitmapRef = WeakReference(bmp)
                view.setImageBitmap(bmp)
            }
            Unit
        }

        else -> {
            // Any case index outside 0 to 28, including a negative one, lands here. When the
            // command is reversed, both axes of the offset are negated.
            val command = receiver as ScrollCommand
            var sign = 1.0f
            if (command.reversed) {
                sign = -1.0f
            }
            val controller = (argument as ScrollNode).controller
            // the offset packs x in the high and y in the low 32 bits
            val packed = command.offset
            // toInt keeps only the low 32 bits, so the arithmetic shift's sign fill does not
            // matter. For example, reversed (3.0, -2.0) becomes (-3.0, 2.0).
            val x = Float.fromBits((packed shr 32).toInt()) * sign
            val y = Float.fromBits((packed and 0xffffffffL).toInt()) * sign
            // y's bits are masked after widening because toLong sign-extends a negative Int.
            // Without the mask, a y with its top bit set would fill the upper 32 bits and
            // overwrite x.
            val scaled = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
            controller.scrollByOffset(scaled, false)
            Unit
        }
    }
}
