package unnamed

import android.content.Context
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment

/**
 * Check box of [DoNotShowAgainDialog] (kind 2): stores the inverse of the box under the key in
 * the "dlg_cb" preferences, so a checked box means "do not show again".
 */
class CheckChangeListener(private val kind: Int, private val dialog: DialogFragment, private val key: String?) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (kind == 2) {
            with(dialog.requireContext().getSharedPreferences("dlg_cb", Context.MODE_PRIVATE).edit()) {
                putBoolean(key, !isChecked)
                apply()
            }
        }
    }
}
