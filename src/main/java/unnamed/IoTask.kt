package unnamed

import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * IO steps of MapSetupCoroutine. Kind 2: saves the dataset draft and clears the edit states.
 * Kind 4: loads the items of a list from the saved state; empty once the view is gone.
 */
class IoTask(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = if (kind == 2) {
        (a as DatasetStore).save(b as Context, c as DatasetDraft)
        (d as ValueState).value = null
        (e as ValueState).value = null
        Unit
    } else {
        val view = (d as WeakReference<*>).get()
        if (view == null || (e as ItemListView).isReleased) ArrayList<Any?>()
        else (c as ItemRepository).load(a as Bundle, b as String)
    }
}
