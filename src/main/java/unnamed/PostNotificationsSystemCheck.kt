/*
 * Reports Ok only when the POST_NOTIFICATIONS permission is granted and Error otherwise; its
 * action asks for the permission unless the stored result is already Ok.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.miberen.mallorca.R
import java.io.File

/** The notification permission (Android 13+), shown while tracking runs; tapping asks for it. */
class PostNotificationsSystemCheck(ctx: Context) : SystemCheck(ctx, CheckLabel(ctx.getString(R.string.notifications), "Notifications")) {

    override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult =
        if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            SystemCheckResult.Ok else SystemCheckResult.Error

    override fun openPurchase(f: FragmentActivity, target: File) {
        if (result != SystemCheckResult.Ok) {
            // This request code comes back to the fragment activity's permission result callback.
            f.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 47157)
        }
    }
}
