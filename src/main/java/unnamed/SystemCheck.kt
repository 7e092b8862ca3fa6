package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * One device check of the system-check screen. [runCheck] runs off the main thread and may set
 * [label] to the text shown for its outcome.
 */
abstract class SystemCheck(@JvmField val context: Context, @JvmField val name: CheckLabel) {

    @JvmField
    var label: CheckLabel? = null

    /** Null until the check has run. */
    @JvmField
    var result: SystemCheckResult? = null

    val summary: String?
        get() = name.summary

    abstract fun runCheck(f: FragmentActivity, target: File): SystemCheckResult

    /** The outcome as text, when the check set no label. */
    open fun describe(ctx: Context): String = result?.name ?: "-"
}
