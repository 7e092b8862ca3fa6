package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Dialog button of a fragment; kind 6 opens Google Earth's page in the Play Store. */
class FragmentClickListener(private val fragment: Fragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 6) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.earth")))
        }
    }
}
