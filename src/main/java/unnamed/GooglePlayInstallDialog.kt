/*
 * Builds an alert dialog saying an app is missing, with a cancel button and a download button that
 * is added only when the com.android.vending package is installed.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment

import com.miberen.mallorca.R

class GooglePlayInstallDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = AlertDialog.Builder(activity)
        b.setMessage(R.string.ge_not_installed)

        val ctx = activity!!
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch then leaves the dialog without its positive button.
            if (ctx.packageManager.getPackageInfo("com.android.vending", 0) != null) {
                b.setPositiveButton(R.string.download, FragmentClickListener(this, 6))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // no store app: the dialog offers no download button
        }

        b.setNegativeButton(android.R.string.cancel, SimpleClickListener(2))

        return b.create()
    }
}
