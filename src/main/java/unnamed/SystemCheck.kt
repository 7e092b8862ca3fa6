package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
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

    /** Resolves the issue of the check when its grid item is tapped (a permission, a purchase ...). */
    open fun openPurchase(f: FragmentActivity, target: File) {}

    /** The icon of a passed or failed check. */
    open fun getStatusIcon(ok: Boolean): Int =
        if (ok) R.drawable.jk_check_green_24dp else R.drawable.ic_error_outline_red_24dp

    /** The outcome as text, when the check set no label. */
    open fun describe(ctx: Context): String = result?.name ?: "-"
}
