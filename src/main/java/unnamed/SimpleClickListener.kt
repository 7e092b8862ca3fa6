package unnamed

import android.content.DialogInterface

/** Dialog button without an action of its own; kind 2 closes the dialog. */
class SimpleClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 2) {
            dialog.dismiss()
        }
    }
}
