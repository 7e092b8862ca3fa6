package unnamed

import androidx.fragment.app.FragmentActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs each check in turn and keeps its result on it; answers the checks and the number of those
 * that did not pass. A check that throws counts as an error.
 */
class SystemCheckTask(
    private val activity: FragmentActivity,
    private val checks: Array<SystemCheck>,
    private val dir: File,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        var failed = 0
        for (check in checks) {
            val result = try {
                check.runCheck(activity, dir)
            } catch (e: Exception) {
                LogTags.log(e)
                SystemCheckResult.Error
            }
            check.result = result
            if (result != SystemCheckResult.Ok) failed++
        }
        return Pair(checks, failed)
    }
}
