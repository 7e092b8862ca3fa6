package unnamed

import android.content.Context
import android.net.Uri
import android.widget.ArrayAdapter
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.miberen.mapapp.CacheMapSpecifyZoomActivity
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/*
 * Background steps of CoroutineTaskRunner, each selected by its kind.
 */

/** Kind 9: the area of a bulk download; kind 10: the items of a selection list. */
class ComputeTask(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = if (kind == 9) {
        (a as CacheMapSpecifyZoomActivity).bbox
    } else {
        (b as SelectionListFragment).loadItems(a as Context)
    }
}

/** Kind 3: the coordinate-format rows; kind 4: checks the track file; kind 16: reads an import summary. */
class TaskRunnerIo(private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        3 -> ArrayAdapter(c as Context, android.R.layout.simple_list_item_single_choice, (a as List<*>).map { it.toString() })
        4 -> {
            val file = a as File
            if (!file.isFile || !file.canRead()) throw FileNotFoundException(file.path)
            Unit
        }
        else -> (a as ImportSummaryViewModel).reader?.read(b)
    }
}

/** Kind 7: runs a job; kind 10: loads data; kind 13: exports. */
class BackgroundTask(
    private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val e: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        7 -> (a as Runnable).run()
        10 -> (a as DataLoader).load(b)
        else -> try {
            val file = (a as DataExporter).export(b as Context, c)
            ExportResult(null, file, null)
        } catch (e: Exception) {
            ExportResult(null, null, e)
        }
    }
}

/** Kind 1: the legend groups of a map; kind 3: writes the export file to share. */
class PrepareTask(
    private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val e: Any?,
    private val f: Any?, private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = if (kind == 1) {
        (a as LegendSource).loadGroups(d as Context)
    } else {
        (a as DataExporter).export(c as Context, b)
    }
}

/** Kind 12: the entries sorted by key. */
class SortTask(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = (a as Map<String, Any?>).toSortedMap()
}

/** The block repeated while the lifecycle is at least started: sends the flow's values on. */
class t1(private val a: Any?, private val b: Any?, private val c: Any?, private val d: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val producer = c as ProducerScope<Any?>
        (a as Flow<Any?>).collect { producer.send(it) }
    }
}

/** Runs the block each time the lifecycle reaches the state (androidx.lifecycle.repeatOnLifecycle). */
class oa(
    private val lifecycle: Lifecycle, private val state: Lifecycle.State,
    private val block: suspend CoroutineScope.() -> Unit, private val d: Any?, private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = lifecycle.repeatOnLifecycle(state, block)
}

/** Called when a background job finished. */
fun interface FinishCallback { fun onFinished() }

class LoadedData(val value: Any?)

fun interface DataLoader { fun load(source: Any?): LoadedData }

fun interface LoadResultHandler { fun handle(data: LoadedData) }

/** The outcome of an export: a content uri, a file, or the error. */
class ExportResult(val uri: Uri?, val file: File?, val error: Exception?)

/** Writes data to a file for export or sharing. */
interface DataExporter {
    fun export(context: Context, source: Any?): File?
    fun getDefaultName(activity: FragmentActivity): String
}

object ShareUtils {
    fun shareFile(activity: FragmentActivity, file: File, title: String) {
        val authority = activity.getString(com.miberen.mallorca.R.string.targetPackage) + ".SharedFilesProvider"
        FileNameBuilder.shareFile(activity, FileProvider.getUriForFile(activity, authority, file), title, null, null, "*/*")
    }
}

/** The result of opening a track file. */
class TrackLoadState(val ok: Boolean)

fun interface TrackLoadListener { fun onLoaded(state: TrackLoadState?) }

/** An opened track file. */
class TrackFileReader {
    var b: TrackLoadState? = null
    var c: java.io.RandomAccessFile? = null
}
