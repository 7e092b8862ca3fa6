package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * Location access: kind 1 the precise location, kind 0 the background location. Tapping a failed
 * check asks for the permission (request 47156, answered in SystemCheckActivity).
 */
class LocationSystemCheck(ctx: Context, label: CheckLabel, val kind: Int) : SystemCheck(ctx, label) {

    /** Whether the permission is needed at all (the app's location features use it). */
    var needsPermission = false

    private val permission: String
        get() = if (kind == 0) Manifest.permission.ACCESS_BACKGROUND_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION

    override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult {
        val granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        return if (granted || !needsPermission) SystemCheckResult.Ok else SystemCheckResult.Error
    }

    override fun openPurchase(f: FragmentActivity, target: File) {
        if (result != SystemCheckResult.Ok) {
            f.requestPermissions(arrayOf(permission), 47156)
        }
    }
}
