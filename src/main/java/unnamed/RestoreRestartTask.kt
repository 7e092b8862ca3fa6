/*
 * Switches the restore screen to flipper child 2, runs the chosen parts of the backup restore on
 * the IO dispatcher, then returns to child 1 and shows a restart message dialog with only its
 * negative button, labelled OK.
 */
package unnamed

import android.net.Uri
import com.miberen.mallorca.R
import com.miberen.mapapp.RestoreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun restoreRestart(
    activity: RestoreActivity,
    backupUri: Uri,
    restoreSettings: Boolean,
    restoreTracks: Boolean,
    restoreMaps: Boolean,
    restoreCache: Boolean,
    tmpBackupFile: File?
) {
    activity.viewFlipper.displayedChild = 2
    // The suspend call waits for the restore to finish before the flipper moves on.
    withContext(Dispatchers.IO) {
        backupUri.restoreBackup(
            activity,
            restoreSettings,
            restoreTracks,
            restoreMaps,
            restoreCache,
            tmpBackupFile
        )
    }
    activity.viewFlipper.displayedChild = 1

    val frag = ActionDialogFragment()
    val args = Bundles.withInt(
        6,
        "action"
    )
    args.putString("msg", activity.getString(R.string.dlg_restart_msg))
    args.putBoolean("bt.pos.visible", false)
    args.putString("bt.neg.txt", activity.getString(android.R.string.ok))

    frag.arguments = args
    DialogShowHelper.show(activity, frag, "dialog")
}
