/*
 * Runs SystemCheckTask over three checks whose bodies are lambdas. It checks each check's stored
 * result and the failure count that the task returns as the second part of a Pair.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemCheckTaskTest {

    private class Check(activity: FragmentActivity, private val body: (File) -> SystemCheckResult) :
        SystemCheck(activity, CheckLabel("check")) {
        /**
         * runCheck forwards to the lambda with the folder handed to the task, here the activity's
         * files folder.
         */
        override fun runCheck(f: FragmentActivity, target: File) = body(target)
    }

    @Test
    fun runsEachCheckAndCountsTheFailures() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dir = activity.filesDir
        val checks = arrayOf<SystemCheck>(
            Check(activity) { if (it.canWrite()) SystemCheckResult.Ok else SystemCheckResult.Error },
            Check(activity) { File(it, "missing").let { f -> if (f.exists()) SystemCheckResult.Ok else SystemCheckResult.Error } },
            Check(activity) { throw IllegalStateException("no server") })
        val result = runBlocking {
            // The task object is passed as the coroutine block of withContext, so it runs on the
            // IO dispatcher and its result comes back as the Pair.
            withContext(Dispatchers.IO, SystemCheckTask(activity, checks, dir, null)) as Pair<*, *>
        }
        assertEquals(2, result.second)
        assertEquals(listOf(SystemCheckResult.Ok, SystemCheckResult.Error, SystemCheckResult.Error), checks.map { it.result })
    }
}
