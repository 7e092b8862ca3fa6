package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment

/** Click on an add-map button: closes the chooser and starts the entry's action. */
class AddMapClickListener(
    private val dialog: DialogFragment,
    private val entry: AddMapEntry,
    private val activity: Activity,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        entry.intent?.start(activity)
    }
}
