package unnamed

import android.app.Activity
import android.text.Html
import androidx.appcompat.app.AlertDialog

/**
 * Shows the annotation (notes) of a layer; "don't show again" stores false under the key in the
 * "annotations" preferences.
 */
fun showAnnotations(activity: Activity, label: String?, info: LabelSource, key: String) {
    val text: CharSequence = when {
        info.text != null -> if (info.html) Html.fromHtml(info.text.toString(), Html.FROM_HTML_MODE_LEGACY) else info.text.toString()
        info.textRes != 0 -> activity.getText(info.textRes)
        else -> return
    }
    AlertDialog.Builder(activity)
        .setTitle(label)
        .setMessage(text)
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(com.miberen.mallorca.R.string.dont_show_again) { _, _ ->
            activity.getSharedPreferences("annotations", 0).edit().putBoolean(key, false).apply()
        }
        .show()
}
