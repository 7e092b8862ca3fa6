package unnamed

import android.app.Application
import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.miberen.mallorca.R
import com.miberen.mapapp.StorageHelper
import com.miberen.mapapp.jpc.ManageCachedDataActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One folder of the tile cache (cache root/tilecache/<layer cache name>), its size and selection. */
class CachedDataState(@JvmField val dir: File, @JvmField val size: Long) {
    @JvmField
    val selected = mutableStateOf(false)
}

/** What the manage-cached-data screen shows: the tile cache folders. */
class TrackDataPair {
    @JvmField
    val items = mutableStateListOf<CachedDataState>()
}

class ManageCachedDataViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val data = TrackDataPair()

    /** Set while the folders are read or deleted. */
    @JvmField
    val busy = mutableStateOf(false)

    init {
        load(application)
    }

    fun load(context: Context) {
        busy.value = true
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) { scan(context) }
            data.items.clear()
            data.items.addAll(list)
            busy.value = false
        }
    }

    /** Deletes the selected folders from disk, then reads the cache again. */
    fun deleteSelected(context: Context) {
        val selected = data.items.filter { it.selected.value }
        busy.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) { selected.forEach { it.dir.deleteRecursively() } }
            load(context)
        }
    }

    companion object {
        @JvmStatic
        fun scan(context: Context): List<CachedDataState> =
            File(StorageHelper.getCacheRoot(context), "tilecache").listFiles { f -> f.isDirectory }
                ?.sortedBy { it.name }
                ?.map { dir -> CachedDataState(dir, dir.walk().filter { it.isFile }.sumOf { it.length() }) }
                ?: emptyList()
    }
}

/** The static pieces of the screen (confirmation dialog texts, row icon). */
object ComposeDefaults {
    @JvmField
    val dialogIcon: @Composable () -> Unit = { Icon(painterResource(R.drawable.jk_nav_cache_map_vector_daynight), null) }

    @JvmField
    val dialogTitle: @Composable () -> Unit = { Text(stringResource(R.string.delete_cached_data_title)) }

    @JvmField
    val dialogText: @Composable () -> Unit = { Text(stringResource(R.string.delete_cached_data_msg)) }

    @JvmField
    val topBarContent: @Composable () -> Unit = { Icon(painterResource(R.drawable.ic_layers), null) }
}

/** Bodies of the screen's content lambdas. */
object ManageCachedDataScreen {
    /** Top bar with the delete button, then one row a folder. */
    @JvmStatic
    @Composable
    fun content(data: TrackDataPair, context: Context, activity: ManageCachedDataActivity, busy: Boolean, confirm: MutableState<Boolean>) {
        Column(Modifier.fillMaxSize()) {
            ComposeCalls.topAppBar({ Text(stringResource(R.string.manage_cached_data)) }, {}) {
                val enabled = !busy && data.items.any { it.selected.value }
                activity.RenderActionButton(enabled, 0L, { confirm.value = true }, currentComposer, 0, 2)
            }
            if (data.items.isEmpty() && !busy) Text(context.getString(R.string.no_cached_maps))
            // One row a layer's folder; there are few, so a plain column does.
            data.items.forEach { activity.RenderContent(it, currentComposer, 0) }
        }
    }

    /** Size and selection of a row. */
    @JvmStatic
    @Composable
    fun trailing(item: CachedDataState, context: Context) {
        Row {
            Text(Formatter.formatShortFileSize(context, item.size))
            Checkbox(item.selected.value, null)
        }
    }

    @JvmStatic
    @Composable
    fun icon(argb: Long) {
        Icon(painterResource(R.drawable.ic_delete), stringResource(R.string.delete), tint = ComposeCalls.color(argb))
    }
}
