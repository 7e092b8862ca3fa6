/*
 * Suspend helpers, each running one step of app work from a coroutine. Most hand a task object to
 * withContext on the IO or Default dispatcher and wait for its result. Back in the calling
 * context, they update views, dialogs, adapters or models. Results come back as plain objects and
 * are cast here to a Pair, List, Boolean or details type, so each task's return shape must match
 * its cast. Several check that the activity is neither finishing nor destroyed before touching UI,
 * because the background step can outlive it. Others pass snapshot or flow values on to
 * collectors, channels or bridges.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.view.InputEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.miberen.mallorca.R
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.MallorcaMapsActivity
import com.miberen.mapapp.SystemCheckActivity
import com.miberen.mapapp.RestoreActivity
import com.miberen.mapapp.RestoreActivity.BackupInfo
import com.miberen.mapapp.messages.MessageListActivity
import com.miberen.mapapp.messages.MessageListActivity.Message
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BoundingBox
import unnamed.DialogShowHelper
import unnamed.ErrorMessages
import unnamed.LookupTask
import unnamed.MapContext
import unnamed.MapController
import unnamed.MeasureActionCallback
import unnamed.Measurement
import unnamed.SelectionDialog
import unnamed.Waypoint
import unnamed.WaypointStore

/** Emits whether the storage file of [check] can be used. */
internal suspend fun FlowCollector<Boolean>.emitStorageState(check: StorageCheck, env: StorageEnvironment) {
    val context = env.context as Context
    val useAlternate = check.storage.usesAlternateDir()
    val dirs = env.dirs as StorageDirs
    // The storage decides between the alternate and the primary directory. The target is then
    // resolved against the chosen one.
    val dir = if (useAlternate) dirs.alternateDir as File else dirs.primaryDir as File
    // With no target there is nothing to look up, so the storage counts as usable.
    val usable = if (check.target != null) {
        val file = check.resolve(dir)
        // Unusable when the target resolves to null, the file does not exist, or the storage
        // excludes it. For example, an existing file that is not excluded gives true.
        !(file == null || !file.exists() || check.storage.isExcluded(context, file))
    } else {
        true
    }
    // Exactly one value is emitted per call.
    emit(usable)
}

/** Reloads the overlay items and centers the map on their bounding box. */
internal suspend fun reloadItems(controller: MeasureActionCallback, store: WaypointStore, ids: LongArray) {
    val activity = controller.activity
    // The IO task returns the waypoints as first and their bounding box as second. A null result
    // leaves the map untouched.
    val result = withContext(Dispatchers.IO, BackgroundPairTask(store, ids, null, 8)) as Pair<*, *>?
    if (result != null) {
        val overlay = controller.measure
        if (overlay != null) {
            // The overlay stays hidden while its points are replaced and becomes visible again
            // after the loop.
            overlay.visible = false
            val cache = overlay.history
            (cache.commands as ArrayList<*>).clear()
            cache.position = 0
            overlay.points.clear()
            @Suppress("UNCHECKED_CAST")
            for (item in result.first as List<Waypoint>) {
                overlay.addPoint(activity.getMapView(), item.getGeoPoint())
            }
            overlay.visible = true
        }
        // Views are refreshed even when there is no measure overlay.
        controller.refreshViews()
        val view = activity.getMapView()
        val bbox = result.second as BoundingBox
        // The zoom is computed from the box before the map is recentred on the box's centre.
        // postInvalidate then requests a redraw.
        val zoom = view.getZoomLevelForBounds(bbox)
        view.setMapCenter(BoundingBox.center(bbox))
        view.setZoomLevel(zoom)
        view.postInvalidate()
    }
}

internal suspend fun registerSource(client: MeasurementClient, uri: Uri, event: InputEvent) {
    client.bridge.registerSource(uri, event)
}

/** Tries a small test download when a network is available and reports the outcome on the main thread. */
internal suspend fun checkTileDownload(context: Context, config: TileSourceConfig, onResult: SuspendCallback) {
    val manager = context.getSystemService("connectivity") as ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
    var success = false
    // A download is attempted only if the active network reports capabilities with one of the
    // listed transports. With no active network the capabilities are null and the result stays
    // false.
    if (capabilities != null && (capabilities.hasTransport(1)
                || capabilities.hasTransport(0) || capabilities.hasTransport(3)
                || capabilities.hasTransport(4) || capabilities.hasTransport(6))) {
        try {
            val source = (config.sources as List<*>).first() as TileSource
            // The test fetch uses the first configured source and two fixed points very close
            // together.
            val points = listOf(GeoPoint(51.0, 7.0), GeoPoint(51.01, 7.01))
            TileFetcher.fetch(config, context, source, points, 0, false)
            // success becomes true only after fetch returns. An IOException skips this line and
            // leaves it false.
            success = true
        } catch (e: IOException) {
            // a failed download is reported as unsuccessful
        }
    }
    // The outcome is handed to onResult through a task run on the main dispatcher.
    withContext(Dispatchers.Main, ResultTask(onResult, success, null, 2))
}

internal suspend fun markMessageShown(settings: SettingsStore, message: Message, activity: MessageListActivity) {
    // The message id is stored as the last one before the view model opens the message.
    settings.put(SettingsKeys.lastMessageId, message.id)
    activity.getMessageViewModel().open(activity, message)
}

/** Replaces the entries with the stored ones followed by those read from [context]. */
internal suspend fun loadEntries(model: EntryListModel, context: Context) {
    val entries = model.entries
    val repository = model.repository
    val loading = model.loading
    // loading stays true while both reads run and is set back to false at the end.
    loading.setValue(true)
    // Both sources are read into a new list first. entries is therefore cleared only once both
    // loads have returned: stored items first, then those read from context.
    val all = ArrayList<Any?>()
    all.addAll(repository.loadStored())
    all.addAll(repository.loadFrom(context))
    entries.clear()
    entries.addAll(all)
    loading.setValue(false)
}

internal suspend fun loadMoreEntries(model: EntryListModel, context: Context, callback: CountCallback) {
    val loading = model.loading
    loading.setValue(true)
    val list = model.repository.loadFrom(context)
    // Only non-empty results are appended.
    if (!list.isEmpty()) {
        model.entries.addAll(list)
    }
    // The callback receives the size even when it is zero.
    callback.onCount(list.size)
    loading.setValue(false)
}

internal suspend fun loadDetails(fragment: DetailsFragment, query: DetailsQuery, args: DetailsArgs) {
    // A null result leaves the fragment as it was.
    val details = withContext(Dispatchers.IO, BackgroundPairTask(query, args, null, 13)) as Details?
    if (details != null) {
        fragment.showDetails(details)
        val activity: Activity? = fragment.getActivity()
        // The activity is null when the fragment is not attached; then the menu is left alone.
        // Otherwise the options menu is rebuilt after the details are shown.
        activity?.invalidateOptionsMenu()
    }
}

internal suspend fun observeState(observer: StateObserver, updater: UiUpdater, state: UiState) {
    // snapshotFlow re-runs the StateSource block whenever snapshot state it reads changes, and
    // emits only changed values. The collection keeps running until the calling coroutine is
    // cancelled.
    snapshotFlow(StateSource(observer, 0)).collect(StateCollector(observer, updater, state, 5))
}

internal suspend fun checkRating(specifics: FreemiumMapAppSpecifics5, activity: Activity, context: Context) {
    // RatingLauncher is used only when requestReview returns false.
    if (!specifics.requestReview(activity)) {
        RatingLauncher.launch(context)
    }
}

internal suspend fun CoroutineScope.runScoped(runner: ScopeRunner, config: RunConfig) {
    // The receiver scope is handed to the runner so its work runs in the caller's scope.
    runner.runIn(this, config)
}

/** Shows the content of the backup at [uri] and reports a read error if there was one. */
internal suspend fun showBackupInfo(activity: RestoreActivity, errors: ErrorHolder, uri: Uri) {
    // The lookup task records any read error in errors. It may also return null info.
    val info = withContext(Dispatchers.IO, LookupTask(activity, uri, errors, null, 26)) as BackupInfo?
    activity.viewFlipper.displayedChild = 1
    // The backup details are filled in only when name, package and version are all present.
    // Otherwise those views keep their previous content.
    if (info != null && info.appName != null && info.packageName != null && info.versionString != null) {
        val resources = activity.resources
        activity.appnameTV.text = info.appName
        // Shows the version string followed by the code in brackets, e.g. "2.1" and 42 give "2.1
        // (42)".
        activity.versionTV.text = "${info.versionString} (${info.versionCode})"
        activity.timeTV.text = DateFormats.formatDateTime(info.timestamp)
        // The count is passed twice: once to choose the plural form and once to fill the
        // placeholder.
        val waypointsText = resources.getQuantityString(R.plurals.waypoints, info.countWaypoints, info.countWaypoints)
        // Each section passes its checkbox, label, presence flag, a number, its database version
        // and its text to updateOptionState.
        activity.updateOptionState(activity.waypointsCB, activity.waypointsCBTV, info.hasWaypoints, 15, info.waypointsDbVersion, waypointsText)
        val tracksText = resources.getQuantityString(R.plurals.tracks, info.countTracks, info.countTracks)
        activity.updateOptionState(activity.tracksCB, activity.tracksCBTV, info.hasTracks, 14, info.tracksDbVersion, tracksText)
        val routesText = resources.getQuantityString(R.plurals.routes, info.countRoutes, info.countRoutes)
        activity.updateOptionState(activity.routesCB, activity.routesCBTV, info.hasRoutes, 14, info.routesDbVersion, routesText)
        // The photo option can be chosen only when the backup has photos.
        activity.waypointPhotosCB.isEnabled = info.hasPhotos
        activity.waypointPhotosCBTV.isEnabled = info.hasPhotos
        activity.waypointPhotosCBTV.text = resources.getQuantityString(R.plurals.photos, info.photoCount, info.photoCount)
        // The restore button is updated after every option has been set.
        activity.updateRestoreButton()
    }
    // The error is checked separately from the info, so filled-in details and an error dialog can
    // appear together.
    val error = errors.error
    if (error != null) {
        val message = ErrorMessages.format("", error as Exception)
        val dialog = DialogShowHelper.messageDialog(activity.getString(R.string.error_occurred), message)
        // The dialog is tagged with action 7 only when it has an arguments bundle.
        dialog.arguments?.putInt("action", 7)
        DialogShowHelper.show(activity, dialog, "dialog")
    }
}

internal suspend fun BridgeEmitter.forwardFrom(source: BridgeSource, bridge: Bridge) {
    // Every value from source goes through a BridgeCollector that holds this emitter and the
    // bridge.
    source.collect(BridgeCollector(15, this, bridge))
}

internal suspend fun BridgeSession.attach(bridge: Bridge, block: suspend (BridgeEmitter) -> Unit) {
    // The session is stored on the bridge before the block runs, so the block can rely on it.
    bridge.session = this
    block(bridge.emitter)
}

/** Searches for [term] near [location] and shows the results on the map. */
internal suspend fun search(controller: SearchController, term: String, location: Location) {
    val context = controller.context as Context
    val activity = controller.activity as MallorcaMapsActivity
    // The controller is marked busy for the duration of the lookup and idle again once it returns.
    controller.idle = false
    controller.tvSearchTerm.text = term.trim().toString()
    controller.viewFlipper.displayedChild = 1
    activity.showProgressFragment(context.getString(R.string.pgr_searching))
    // The lookup runs on the Default dispatcher and may return null.
    val list = withContext(Dispatchers.Default, LookupTask(controller, term, location, null, 28)) as List<*>?
    controller.idle = true
    // Progress, action mode and results are touched only while the activity is still alive.
    if (!activity.isFinishing && !activity.isDestroyed) {
        activity.hideProgress()
        activity.actionModeHelper?.searchMode?.finish()
        if (list != null && !list.isEmpty()) {
            // One group holding at most one item is shown directly as a single result. Anything
            // larger goes to the grouped view.
            if (list.size <= 1 && (list[0] as ResultGroup).items.size <= 1) {
                activity.showResults(listOf((list.first() as ResultGroup).items.first()))
            } else {
                activity.showGroupedResults(term, location, list)
            }
        } else {
            // A null or empty result produces a toast naming the term.
            Toast.makeText(context, context.getString(R.string.nothing_found_for_0, term), Toast.LENGTH_SHORT).show()
        }
    }
}

internal suspend fun CoroutineScope.forwardValues(store: ObservedStore, target: StateTarget) {
    // Values read from the store are forwarded to the target. The receiver scope is handed to the
    // forwarder.
    snapshotFlow(StoreReader(store, 1)).collect(ValueForwarder(8, target, this))
}

/** Collects [upstream] into this channel, switching to [context] unless it is empty. */
internal suspend fun <T> ProducerScope<T>.collectUpstream(context: CoroutineContext, upstream: Flow<T>) {
    // With an empty context the upstream is collected in place. Any other context is switched to
    // with withContext. Either way send suspends while the channel is full.
    if (context == EmptyCoroutineContext) {
        upstream.collect { send(it) }
    } else {
        withContext(context) { upstream.collect { this@collectUpstream.send(it) } }
    }
}

internal suspend fun loadList(fragment: ItemListFragment, source: Measurement, query: String) {
    // The lookup result is cast to a non-null ArrayList.
    val list = withContext(Dispatchers.IO, LookupTask(source, query, fragment, null, 29)) as ArrayList<*>
    val context = fragment.context
    // A null context means the fragment is detached, so the result is dropped.
    if (context != null) {
        // Any running action mode is finished and cleared before its list's adapter is replaced.
        fragment.actionMode?.finish()
        fragment.actionMode = null
        val recyclerView = fragment.recyclerView
        val adapter: SelectableAdapter = ItemListAdapter(context, list, fragment)
        // The new adapter selects a single item by click, with multi-select off.
        adapter.setSelectionMode(SelectionMode.SingleClickSelect)
        adapter.multiSelect = false
        recyclerView.adapter = adapter
    }
}

/** Runs the system checks and remembers whether all of them passed. */
internal suspend fun runSystemChecks(activity: SystemCheckActivity, checks: Array<SystemCheck>, dir: File) {
    // The task returns a Pair whose second element is a number. A value above zero shows the hint
    // snackbar and stores false.
    val result = withContext(Dispatchers.IO, SystemCheckTask(activity, checks, dir, null)) as Pair<*, *>
    // checksRunning is cleared before the grid and menu are invalidated, so they redraw in the
    // finished state.
    activity.checksRunning = false
    activity.gridView.invalidateViews()
    activity.invalidateOptionsMenu()
    var allPassed = false
    if ((result.second as Number).toInt() > 0) {
        val root: View = activity.rootView
        val snackbar = Snackbar.make(root, root.resources.getText(R.string.click_item_to_resolve_issue), 0)
        // The OK action has an empty body; tapping it only dismisses the snackbar.
        snackbar.setAction(android.R.string.ok) { }
        snackbar.show()
    } else {
        allPassed = true
    }
    val preferences = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
    val editor = preferences.edit()
    // The result is saved under all_syschecks_passed. apply writes it asynchronously.
    editor.putBoolean("all_syschecks_passed", allPassed)
    editor.apply()
}

internal suspend fun CoroutineScope.awaitThenRun(barrier: StartBarrier, block: suspend (CoroutineScope) -> Unit) {
    // The block runs only after await returns. Cancellation while waiting means it never runs.
    barrier.await()
    block(this)
}

/** Runs [action] between the host's before and after callbacks. */
internal suspend fun runWithHooks(host: HookedHost, action: HookedAction) {
    try {
        host.before?.call()
        action.execute(host)
    } finally {
        // after runs in every case, including when before or the action throws.
        host.after?.call()
    }
}

internal suspend fun detectGestures(handler: GestureHandler, input: PointerInput, listener: GestureListener) {
    val state = GestureState()
    // The state gets its owner, listener and starting values before detection begins.
    state.owner = handler
    state.listener = listener
    state.pointerId = -1
    state.position = 9205357640488583168L
    state.active = true
    // Suspends for as long as GestureDetection keeps detecting on the input.
    GestureDetection.detect(input, state, GestureCallback(handler, listener))
}

internal suspend fun searchFromIntent(activity: MallorcaMapsActivity, intent: Intent?, term: String) {
    activity.showProgressFragment(activity.getString(R.string.pgr_searching))
    // The search location comes from the intent's searchLoc extra when present, otherwise from the
    // last known location.
    val location = intent?.getParcelableExtra<Location>("searchLoc") ?: LocationUtils.getLastKnownLocation(activity)
    val list = withContext(Dispatchers.IO, ActivityTask(activity, term, activity, location, null, 15)) as List<*>?
    activity.hideProgress()
    // A non-empty list is shown with the term and location. A null or empty one gives a toast.
    if (list != null && !list.isEmpty()) {
        activity.showSearchResults(term, location, list)
    } else {
        Toast.makeText(activity, activity.getString(R.string.nothing_found_for_0, term), Toast.LENGTH_SHORT).show()
    }
}

internal suspend fun loadItemDetails(activity: MallorcaMapsActivity, request: DetailsRequest) {
    // A fresh signal is created per call and handed to the lookup task.
    val signal = CancelSignal()
    val details = withContext(Dispatchers.IO, LookupTask(activity, request, signal, null, 2)) as ItemDetails?
    if (details != null && !signal.isCancelled()) {
        activity.showDetails(details, true)
    }
    // The signal is released whether or not the details were shown.
    activity.release(signal)
}

internal suspend fun applyItem(item: Waypoint, activity: MallorcaMapsActivity, store: WaypointStore) {
    // The task's result is ignored. applyItem runs only after the IO task has finished.
    withContext(Dispatchers.IO, LookupTask(activity, item, store, null, 4))
    MallorcaMapsActivity.applyItem(store, activity, item)
}

/** Saves the current map view to [file] and offers to view or share it. */
internal suspend fun exportMapImage(activity: MallorcaMapsActivity, file: File) {
    val view: View = activity.getMapView()
    // The bitmap has the map view's current size and uses ARGB_8888.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val errors = ErrorHolder()
    // The task receives the bitmap, target file and error holder, and returns whether the image
    // was saved.
    val saved = withContext(Dispatchers.IO, ActivityTask(activity, bitmap, file, errors, null, 17)) as Boolean
    // The requested orientation is reset regardless of the outcome, even if the activity is
    // finishing.
    activity.requestedOrientation = -1
    if (!activity.isFinishing && !activity.isDestroyed) {
        if (saved) {
            val dialog = SelectionDialog()
            // The selection dialog is tagged with action 323 and offers view and share, in that
            // order.
            val bundle = Bundles.withInt(323, "action")
            bundle.putStringArray("slct.arr",
                    arrayOf(activity.getString(R.string.view), activity.getString(R.string.share)))
            dialog.arguments = bundle
            DialogShowHelper.show(activity, dialog, "dialog")
        } else {
            // Without a recorded error the toast is made with null text.
            val error = errors.error as Exception?
            Toast.makeText(activity, if (error != null) ErrorMessages.describe(error, activity) else null, Toast.LENGTH_SHORT).show()
        }
    }
}

internal suspend fun showPointInfo(host: MapController, event: MotionEvent, target: PointTarget) {
    val info = withContext(Dispatchers.IO, LookupTask(host, event, target, null, 5)) as PointInfo?
    if (info != null && info.valid) {
        val panel = PointInfoPanel()
        panel.extraData = info
        // The sheet returned by showBottomSheet is type-checked and updated, not the panel that
        // was passed in.
        val shown = host.showBottomSheet(panel)
        if (shown != null && shown is PointInfoPanel) {
            shown.update(host.context, info)
        }
    }
}

internal suspend fun showItems(registry: MapContext, host: MapController, items: List<*>) {
    // The Default task returns the items for the overlay as first and their bounding box as
    // second.
    val result = withContext(Dispatchers.Default, ItemListTask(items, null, 3)) as Pair<*, *>
    // Overlay 28 of the registry is cast to an ItemListStore and receives the computed items.
    val store = registry.getOverlay(28) as ItemListStore
    store.setItems(result.first as List<*>)
    val panel = ItemListPanel()
    panel.items = items
    val bbox = result.second as BoundingBox
    panel.bbox = bbox
    val shown = host.showBottomSheet(panel)
    if (shown != null && shown is ItemListPanel) {
        shown.bbox = bbox
        val context = host.context
        val model = shown.getViewModel()
        model.items = items
        model.bbox = shown.bbox
        val location = LocationUtils.getLastKnownLocation(context)
        // The follow-up work runs in the model's viewModelScope, so it is not tied to this
        // coroutine. It is cancelled when the ViewModel is cleared.
        model.viewModelScope.launch(block = ItemLaunchTask(items, model, context, location, null, 3))
    }
}

internal suspend fun loadListing(fragment: ListingFragment, callback: LoadCallback?, paths: Array<String>) {
    // The status view shows a loading text until the list is bound.
    fragment.getStatusView().setText(R.string.loading_please_wait)
    val list = withContext(Dispatchers.Default, ListingTask(fragment, paths, null, 4)) as ArrayList<*>
    // onItemsLoaded runs even if the activity is gone by now.
    fragment.onItemsLoaded()
    val activity = fragment.activity
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        val applicationContext = activity.applicationContext
        val adapter = ListingAdapter(applicationContext, fragment.inflater, list)
        adapter.selectable = fragment.selectable
        adapter.listener = fragment
        fragment.adapter = adapter
        // The adapter is stored on the fragment before being set on the list view and bound with
        // the fragment's state.
        fragment.getListView().adapter = fragment.adapter
        fragment.bindAdapter(fragment.adapter, fragment.state)
        // The callback runs only when the list was actually bound, before the status text changes
        // to the title.
        callback?.done()
        fragment.getStatusView().text = fragment.title
    }
}

/** Publishes the current value of the holder while holding its lock. */
internal suspend fun updateState(holder: Any) {
    val state = holder as TrackedState
    (Logging.logger.value as EventLogger).log(state, Logging.tag, state.name)
    val lock = state.lock
    // The lock guards current and pending, which are updated together.
    lock.lock()
    try {
        state.current = state.source.value
        // Any waiting deferred is completed with the source value and then cleared, so a later
        // update cannot complete it again.
        state.pending?.complete(state.source.value)
        state.pending = null
    } finally {
        // The unlock is in finally, so the lock is released even if reading or completing throws.
        lock.unlock(null)
    }
}
