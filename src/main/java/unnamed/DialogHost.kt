package unnamed

import android.content.Intent

/**
 * The activity that shows an [ActionDialogFragment] and gets its answers. Every dismissal ends
 * with [onDialogResult].
 */
interface DialogHost {

    fun onDialogPositive(action: Int, data: Intent?) {}

    fun onDialogNegative(action: Int, data: Intent?) {}

    fun onDialogNeutral(action: Int, data: Intent?) {}

    fun onDialogResult(action: Int) {}
}
