package dialogs

import android.app.AlertDialog
import android.os.Bundle
import com.miberen.mallorca.R
import unnamed.ActionDialogFragment

/** Tells that the folder in argument "path" can't be written; the host hears the buttons under argument "action". */
class PathErrorDialogFragment : ActionDialogFragment() {

    override fun configureBuilder(args: Bundle?, builder: AlertDialog.Builder) {
        builder.setMessage(getString(R.string.msg_path_not_writable, args?.getString("path")))
    }
}
