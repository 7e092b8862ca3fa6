/*
 * Runs one of twelve asynchronous setup and loading jobs for map, list, network, gesture and
 * Compose screens, picked by an integer kind given at construction. Each constructor packs its
 * arguments into six untyped slots, and the chosen branch casts them back to the types it needs.
 * Most branches do blocking work on Dispatchers.IO or Default through a task object and then apply
 * the result. Several branches read and write the same Ref holders or AtomicReference as their
 * tasks or callers, so results pass back through those shared objects as well as through return
 * values.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.app.Application
import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.miberen.mallorca.R
import com.miberen.mapapp.AddLocalRenderedMapActivity
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo
import com.miberen.mapapp.wizard.AddMapAssistantActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.DialogShowHelper
import unnamed.ErrorMessages
import unnamed.MapImportInfo
import unnamed.ListScrollController
import androidx.compose.foundation.MutatePriority
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.sync.Mutex
import unnamed.RenderThemeSource
import unnamed.ThemeSpinnerController
import com.miberen.mapapp.TileMapPreviewFragment.PreviewConfig

/**
 * One suspend block for several jobs; [kind] selects which one runs and the six
 * slots hold the values the chosen job works on.
 */
class MapSetupCoroutine private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?
) : suspend (Any?) -> Any? {

    /**
     * Parameter order is not slot order: activity goes to first, list to second, callback to
     * third, uri to fourth, file to fifth and options to sixth, which is the layout importMapFile
     * reads.
     */
    constructor(
        activity: AddMapAssistantActivity,
        file: File,
        list: ArrayList<Any?>,
        callback: ItemsCallback,
        uri: Uri,
        options: ImportOptions
    ) : this(1, activity, list, callback, uri, file, options)

    /**
     * Only second, fourth and fifth are read by fetchFromNetwork; entryRef and responseRef are
     * shared with the caller, which sees the updated cache entry and response after the call.
     */
    constructor(
        entryRef: Ref.ObjectRef<Any?>,
        loader: NetworkLoader,
        responseRef: Ref.ObjectRef<Any?>,
        request: RequestSpec
    ) : this(5, null, entryRef, null, loader, responseRef, request)

    /**
     * Fills the slots runRecomposer reads: holderRef in first, runner in third, owner in fourth,
     * observer in fifth and view in sixth.
     */
    constructor(
        holderRef: Ref.ObjectRef<Any?>,
        runner: RecomposeRunner,
        owner: LifecycleOwner,
        observer: WindowLifecycleObserver,
        view: View
    ) : this(11, holderRef, null, runner, owner, observer, view)

    /**
     * Fills fourth, fifth and sixth for setUpRenderedMap; the continuation argument is not stored.
     */
    constructor(
        activity: AddLocalRenderedMapActivity,
        file: File,
        info: MapsforgeTileCacheInfo,
        unused: kotlin.coroutines.Continuation<*>?
    ) : this(0, null, null, null, activity, file, info)

    constructor(guard: MutationGuard, block: suspend () -> Any?) :
        this(4, null, null, null, null, guard, block)

    /**
     * Generic form for the other kinds: the caller must place each value in the slot the branch
     * for kind casts it from, or invoke throws ClassCastException.
     */
    constructor(third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) :
        this(kind, null, null, third, fourth, fifth, sixth)

    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) :
        this(kind, null, second, third, fourth, fifth, sixth)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) :
        this(kind, first, second, third, fourth, fifth, sixth)

    /**
     * Only kinds 2, 4, 5, 9 and the default branch cast the receiver, so a receiver of the wrong
     * type fails only for those; every other value of kind above 10 also falls through to
     * runRecomposer.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> setUpRenderedMap()
        1 -> importMapFile()
        2 -> launchLatest(receiver as CoroutineScope)
        3 -> loadResults()
        4 -> mutateExclusively(receiver as CoroutineScope)
        5 -> fetchFromNetwork(receiver as HttpResult)
        6 -> scrollTo()
        7 -> repeatWhileActive()
        8 -> saveDataset()
        9 -> detectTaps(receiver as CoroutineScope)
        10 -> restoreItems()
        else -> runRecomposer(receiver as CoroutineScope)
    }

    private suspend fun setUpRenderedMap(): Any? {
        val info = sixth as MapsforgeTileCacheInfo
        val activity = fourth as AddLocalRenderedMapActivity
        val file = fifth as File
        val errorRef = Ref.ObjectRef<Any?>()
        val initValuesRef = Ref.ObjectRef<Any?>()
        val center = MapCenter()
        // The background task fills initValuesRef, center and errorRef as side effects; a null box
        // means setup did not produce bounds, and errorRef then tells a failure apart from nothing
        // to show.
        val bbox = withContext(
            Dispatchers.Default,
            BackgroundLoadTask(activity, initValuesRef, info, file, center, errorRef)
        ) as BoundingBox?
        if (bbox != null) {
            activity.bounds.set(bbox)
            val maxZoom = activity.maxZoom
            // A maxZoom of zero or less leaves the field as it is.
            if (maxZoom > 0) {
                activity.maxZoomEdit.setText(maxZoom.toString())
            }
            val rootDir = activity.filesDir
            // A millisecond timestamp string names a fresh cache directory, so each setup gets its
            // own folder under filesDir/tilecache/.
            val cacheId = System.currentTimeMillis().toString()
            activity.tileCacheDir = File(File(rootDir, "tilecache/"), cacheId)
            val application = activity.applicationContext as Application
            val config = RenderedTileCacheConfig(
                application,
                file.absolutePath,
                activity.labelEdit.text.toString(),
                rootDir,
                cacheId,
                ".jpg",
                bbox,
                0,
                20,
                null
            )
            info.initRendering(activity, config, null)
            val previewSize = activity.resources.getDimensionPixelSize(R.dimen.dip256)
            val minZoomLevel = info.minZoomLevel
            // Filled in by the background task; read like a lateinit value.
            fun initValues(): InitValues = initValuesRef.element as InitValues?
                ?: throw UninitializedPropertyAccessException("lateinit property initValues has not been initialized")
            // A stored minZoom of -1 means none was given; for example, if fitZoom returns 9 for
            // the preview square and minZoomLevel is 5, the preview opens at max(5, 10) = 10.
            val minZoom = if (initValues().minZoom != -1) {
                initValues().minZoom
            } else {
                max(minZoomLevel, BoundingBox.fitZoom(bbox, previewSize, previewSize, 1.0f, 20, 256) + 1)
            }
            activity.minZoomEdit.setText(minZoom.toString())
            // The preview is centred on the point the background task wrote into center.
            val params = PreviewConfig(info, center.lat, center.lon, minZoom, true, true, true)
            params.showOverlays = false
            params.file = config.rootDir
            activity.mapPreviewFragment.showLayer(activity, params)
            val layoutInflater = activity.layoutInflater
            val renderConfig = info.renderConfig
            // The callback and view are attached to renderConfig before the spinners are wired, so
            // theme changes can reach the controller.
            renderConfig.callback = ConfigCallback(info, 17)
            val configView = ThemeSpinnerController(activity, renderConfig)
            renderConfig.view = configView
            val view = layoutInflater.inflate(R.layout.mapsforge_config, null)
            configView.spinnerAux = view.findViewById<View>(R.id.sp_textscale) as Spinner
            configView.themeSpinner = view.findViewById<View>(R.id.sp_theme) as Spinner
            configView.themeSpinner.adapter = ThemeAdapter(activity, configView.themes)
            val theme = renderConfig.theme as RenderThemeSource?
            var index = -1
            // Finds the spinner position whose theme equals the one currently set in renderConfig,
            // stopping at the first match.
            for (i in 0 until configView.themes.size) {
                if (theme == configView.themes[i].theme) {
                    index = i
                    break
                }
            }
            // With no match, the selection falls back to a position derived from the spinner's
            // child count.
            if (index != -1) {
                configView.themeSpinner.setSelection(index)
            } else {
                configView.themeSpinner.setSelection(configView.themeSpinner.childCount - 1)
            }
            configView.spinnerAux.onItemSelectedListener = ItemSelectedListener(configView, 4)
            configView.themeSpinner.onItemSelectedListener = ThemeSelectedListener(configView, activity)
            activity.renderConfigGroup.addView(view)
            activity.renderConfigGroup.visibility = View.VISIBLE
            // The activity is registered as config listener only after the whole config panel is
            // in place.
            info.configListener = activity
            return Unit
        }
        // Without bounds, an alert is shown only when the background task stored an exception;
        // otherwise the method ends with no visible change.
        if (errorRef.element != null) {
            val dialog = DialogShowHelper.createAlert(
                activity.getString(R.string.error_occurred),
                ErrorMessages.format("", errorRef.element as Exception)
            )
            dialog.arguments?.putInt("action", 4711)
            DialogShowHelper.show(activity, dialog, "dialog")
        }
        return Unit
    }

    private suspend fun importMapFile(): Any? {
        val items = second as ArrayList<Any?>
        val dir = fifth as File
        val activity = first as AddMapAssistantActivity
        // Info already stored in the assistant state is reused, so the file is read on the IO
        // dispatcher only the first time.
        var fileInfo = activity.assistantState.mapFileInfo
        if (fileInfo == null) {
            fileInfo = withContext(
                Dispatchers.IO,
                ResultTask(activity, fourth as Uri, dir, sixth as ImportOptions, 0)
            ) as MapImportInfo?
        }
        if (fileInfo != null) {
            AddMapAssistantActivity.setTextOrHide(activity.tvDetails, fileInfo.details)
            AddMapAssistantActivity.setTextOrHide(activity.tvName, fileInfo.name)
            var path = fileInfo.path
            if (path != null) {
                // Keep only the last path segment.
                val parts = path.split("/", "\\")
                val size = parts.size
                if (size != 0) {
                    path = parts[size - 1]
                }
                val target = File(dir, path)
                // The item is added when importMode is 1 or no file of that name exists yet in the
                // target directory.
                if (AddMapAssistantActivity.importMode == 1 || !target.exists()) {
                    items.add(ImportItem(activity, path, dir))
                }
            }
        }
        (third as ItemsCallback).onResult(items)
        return Unit
    }

    private suspend fun launchLatest(scope: CoroutineScope): Any? {
        val channel = third as ReceiveChannel<Any?>
        // The loop ends when the channel is closed, and each pass launches a separate child job in
        // the given scope.
        for (item in channel) {
            // Skip ahead to the newest queued value if there is one.
            val latest = channel.tryReceive().getOrNull() ?: item
            scope.launch(
                block = LatestItemTask(latest, fourth as UpdateTarget, fifth as ValueState, sixth as ValueState, 3)
            )
        }
        return Unit
    }

    private suspend fun loadResults(): Any? {
        val presenter = fourth as ResultPresenter
        val counter = Ref.IntRef()
        val flag = Ref.BooleanRef()
        // The background task fills counter and flag as it builds the list; the main-thread task
        // then reads them with the results, so the two calls must run in this order.
        val results = withContext(
            Dispatchers.Default,
            BackgroundLoadTask(third as List<Any?>, presenter, flag, fifth as Context, sixth as Location, counter)
        ) as ArrayList<Any?>
        withContext(Dispatchers.Main, ResultTask(presenter, counter, flag, results, 4))
        return Unit
    }

    private suspend fun mutateExclusively(scope: CoroutineScope): Any? {
        val guard = fifth as MutationGuard
        val block = sixth as suspend () -> Any?
        val mutation = Mutation(scope.coroutineContext[Job]!!)
        val current = guard.current as AtomicReference<Mutation?>
        while (true) {
            val previous = current.get()
            if (previous != null) {
                val priority = MutatePriority.Default
                if (priority.compareTo(priority) < 0) {
                    throw CancellationException("Current mutation had a higher priority")
                }
            }
            // The compare-and-set retries if another mutation took the slot between get and set;
            // once this one is installed, the one it replaced has its job cancelled.
            if (current.compareAndSet(previous, mutation)) {
                previous?.job?.cancel(MutationCancelledException("Mutation interrupted", 1))
                break
            }
        }
        val mutex = guard.mutex
        // The mutex is taken after the slot is claimed, so a new mutation waits until the
        // cancelled one has left its block and unlocked.
        mutex.lock()
        try {
            try {
                return block()
            } finally {
                // Clear the slot only while it still holds this mutation.
                while (!current.compareAndSet(mutation, null) && current.get() === mutation) {
                }
            }
        } finally {
            // Unlocking comes after the slot is cleared, so the next mutation never sees this one
            // still installed once it holds the mutex.
            mutex.unlock(null)
        }
    }

    private suspend fun fetchFromNetwork(response: HttpResult): Any? {
        val responseRef = fifth as Ref.ObjectRef<Any?>
        val entryRef = second as Ref.ObjectRef<Any?>
        val loader = fourth as NetworkLoader
        // The merged entry is written back into entryRef so the caller sees the same cache entry
        // this method reads below.
        entryRef.element = loader.writeToCache(
            entryRef.element as CacheEntry?,
            responseRef.element as HttpResult?,
            response
        )
        val entry = entryRef.element
        if (entry != null) {
            // With a cache entry, the response is re-read from it and served from there, with its
            // content type taken from the cached headers.
            responseRef.element = loader.readResponse(entry as CacheEntry)
            val source = loader.toSource(entryRef.element!! as CacheEntry)
            val contentType = (responseRef.element as HttpResult?)?.headers?.contentType()
            return FetchOutcome(source, NetworkLoader.mimeTypeOf(loader.url, contentType), DataOrigin.NETWORK)
        }
        // Without a cache entry, a missing body throws IllegalStateException with the message
        // "body == null".
        val body = checkNotNull(response.body) { "body == null" }
        val buffer = BodyReads.readFully(body)
        // An empty body yields null instead of an outcome.
        if (buffer.size > 0L) {
            val source = MemorySource(buffer, loader.fileStore(), null)
            return FetchOutcome(
                source,
                NetworkLoader.mimeTypeOf(loader.url, response.headers.contentType()),
                DataOrigin.NETWORK
            )
        }
        return null
    }

    private suspend fun scrollTo(): Any? {
        val controller = first as ListScrollController
        val lock = controller.scrollLock
        val step = ScrollStepTask(
            controller,
            second as ScrollTarget,
            third as List<Any?>,
            sixth as ScrollCallback,
            fourth as ScrollSpec,
            fifth as ScrollAnimation
        )
        // The scroll step runs under the controller's scrollLock with PreventUserInput priority.
        Utils.scoped(MutateTask(MutatePriority.PreventUserInput, lock, step))
        return Unit
    }

    private suspend fun repeatWhileActive(): Any? {
        val lifecycle = third as Lifecycle
        // An already destroyed lifecycle returns at once without registering an observer.
        if (lifecycle.currentState === Lifecycle.State.DESTROYED) {
            return Unit
        }
        val jobRef = Ref.ObjectRef<Any?>()
        val observerRef = Ref.ObjectRef<Any?>()
        try {
            val state = fourth as Lifecycle.State
            val scope = fifth as CoroutineScope
            val block = sixth as RepeatBlock
            // Suspends until the observer resumes the continuation or this coroutine is cancelled;
            // the observer gets the job holder, the scope and a new mutex to run the block with.
            suspendCancellableCoroutine<Unit> { cont ->
                val startEvent = Lifecycle.Event.upTo(state)
                val cancelEvent = Lifecycle.Event.downFrom(state)
                val observer = RepeatObserver(startEvent, jobRef, scope, cancelEvent, cont, Mutex(), block)
                observerRef.element = observer
                lifecycle.addObserver(observer)
            }
        } finally {
            (jobRef.element as Job?)?.cancel()
            val observer = observerRef.element as LifecycleObserver?
            if (observer != null) {
                lifecycle.removeObserver(observer)
            }
        }
        return Unit
    }

    private suspend fun saveDataset(): Any? {
        val context = first as Context
        withContext(
            Dispatchers.IO,
            IoTask(third as DatasetStore, context, fourth as DatasetDraft, fifth as ValueState, sixth as ValueState, 2)
        )
        // The toast and the completion callback run only after the IO write has returned without
        // throwing.
        Toast.makeText(context, R.string.map_dataset_saved, Toast.LENGTH_SHORT).show()
        (second as () -> Unit)()
        return Unit
    }

    private suspend fun detectTaps(scope: CoroutineScope): Any? {
        val pointerScope = second as PointerInputScope
        val pressScope = PressScope(pointerScope)
        GestureLoops.awaitEach(
            pointerScope,
            TapGestureTask(
                scope,
                third as Function3<*, *, *, *>?,
                fourth as Function1<*, *>?,
                fifth as Function1<*, *>?,
                sixth as Function1<*, *>?,
                pressScope
            )
        )
        return Unit
    }

    private suspend fun restoreItems(): Any? {
        val key = sixth as String
        val state = fifth as Bundle
        val listView = fourth as ItemListView
        val repository = ItemRepository.holder.getInstance(second as Context) as ItemRepository
        // The list view is held weakly across the IO call and checked again afterwards, together
        // with isReleased, before any update.
        val viewRef = WeakReference(third as ItemListView)
        val list = withContext(
            Dispatchers.IO,
            IoTask(state, key, repository, viewRef, listView, 4)
        ) as ArrayList<Any?>
        // An empty result leaves the view untouched, so no focus is restored and no change is
        // reported.
        if (list.isNotEmpty() && !listView.isReleased) {
            val view = viewRef.get()
            if (view != null && !listView.isReleased) {
                view.setItems(list)
                // The focus entry lives under the key with "focused" appended, so key "list" reads
                // "listfocused".
                val focused = state.getParcelable<FocusState>(key + "focused")
                if (focused != null) {
                    view.restoreFocus(focused)
                }
                view.changeListener?.onChanged()
            }
        }
        return Unit
    }

    private suspend fun runRecomposer(scope: CoroutineScope): Any? {
        val observer = fifth as WindowLifecycleObserver
        val owner = fourth as LifecycleOwner
        var job: Job? = null
        try {
            // The scale collector starts only when a holder was supplied through first.
            val holder = (first as Ref.ObjectRef<Any?>).element as DurationScaleHolder?
            job = if (holder != null) {
                val scaleFlow = AnimationScales.flowFor((sixth as View).context.applicationContext)
                // The current scale is applied before collecting starts, so the first frames use
                // it and not a default.
                holder.scale.setScaleFactor((scaleFlow.value as Number).toFloat())
                scope.launch(block = ScaleCollectTask(scaleFlow, holder, 1))
            } else {
                null
            }
            val runner = third as RecomposeRunner
            val task = RecomposeTask(runner)
            val clock = FrameClocks.from(coroutineContext)
            // Recomposition runs on the runner's frame context with the frame clock of the calling
            // coroutine until it completes or is cancelled.
            withContext(runner.frameContext, RunnerTask(runner, task, clock))
        } finally {
            // The finally block cancels the scale collector and unregisters the window observer on
            // both normal and cancelled exits.
            job?.cancel()
            owner.lifecycle.removeObserver(observer)
        }
        return Unit
    }
}
