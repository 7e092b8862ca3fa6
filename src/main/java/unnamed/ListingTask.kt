/*
 * Runs a file-listing step: kind 4 gathers the entries of every path into one list sorted by file
 * name, and any other kind throws.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Background step of CoroutineBlocks, kind 4: the existing files under the paths, by name. */
class ListingTask(
    @Suppress("UNUSED_PARAMETER") fragment: ListingFragment,
    private val paths: Array<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        4 -> {
            val files = ArrayList<File>()
            // listFiles gives null for a path that is not a directory or cannot be read, so such a
            // path adds no entries instead of failing.
            for (p in paths) File(p).listFiles()?.let { files.addAll(it) }
            files.sortBy { it.name }
            files
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
