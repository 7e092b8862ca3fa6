package unnamed

import android.content.DialogInterface
import android.os.Bundle

/**
 * Positive button of [CheckBoxDialogFragment]: hands the action, the box state and the
 * pass-through bundle to the target fragment, or else the activity, when it is a [Host].
 */
class CheckBoxDialogClickListener(private val fragment: CheckBoxDialogFragment, private val action: Int) :
    DialogInterface.OnClickListener {

    interface Host {
        fun onCheckBoxDialogResult(action: Int, checked: Boolean, data: Bundle?)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        @Suppress("DEPRECATION")
        val host = fragment.targetFragment as? Host ?: fragment.activity as? Host ?: return
        host.onCheckBoxDialogResult(action, fragment.checkBox.isChecked, fragment.ptBundle)
    }
}
