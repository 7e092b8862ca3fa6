package unnamed

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Steps run through withContext. Kind 2 (CoroutineBlocks, main thread): hands the outcome to the
 * callback. Kind 0 (MapSetupCoroutine 1, IO): what the picked file of the add-map assistant is.
 * Kind 4 (MapSetupCoroutine 3, main thread): shows the loaded results.
 */
class ResultTask private constructor(
    private val callback: Any?,
    private val value: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") unused: Unit
) : suspend (CoroutineScope) -> Any? {

    constructor(callback: Any?, value: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(callback, value, null, null, kind, Unit)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(first, second, third, fourth, kind, Unit)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> (callback as SuspendCallback).onResult(value as Boolean)
        0 -> (value as Uri).let { MapImportInfo(it.toString(), it.lastPathSegment, it.path) }
        4 -> (callback as ResultPresenter).showResults(fourth as ArrayList<Any?>, (value as Ref.IntRef).element,
            (third as Ref.BooleanRef).element)
        else -> throw NoWhenBranchMatchedException()
    }
}
