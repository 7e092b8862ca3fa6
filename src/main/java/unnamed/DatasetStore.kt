package unnamed

import android.content.Context

/** Where map datasets are saved (MapSetupCoroutine kind 8). */
fun interface DatasetStore {
    fun save(context: Context, draft: DatasetDraft)
}

/** A dataset being edited: its name and the layers it holds. */
class DatasetDraft(val name: String, val layerIds: List<Long>)
