package common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

/** Runtime permissions by kind; kind 2 is reading external storage (needed below Android 13). */
object PermissionChecker {

    /** Requests the permission of [kind] (request code [kind]) when missing; true when it was requested. */
    @JvmStatic
    fun checkPermission(activity: Activity, kind: Int): Boolean {
        if (kind != 2 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return false
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return false
        activity.requestPermissions(arrayOf(permission), kind)
        return true
    }
}
