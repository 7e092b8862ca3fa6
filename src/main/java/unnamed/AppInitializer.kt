package unnamed

import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Small fragment helpers of the settings screens. */
object AppInitializer {

    /** A bundle holding [value] under [key]. */
    @JvmStatic
    fun createIntBundle(value: Int, key: String): Bundle = Bundle().apply { putInt(key, value) }

    /** Closes a dialog fragment, or removes any other fragment. */
    @JvmStatic
    fun dismissFragment(fm: FragmentManager, fragment: Fragment) {
        if (fragment is DialogFragment) fragment.dismiss() else fm.beginTransaction().remove(fragment).commit()
    }

    /** The field's text. */
    @JvmStatic
    fun getText(edit: EditText): String = edit.text.toString()

    /** The builder's text followed by [part] and [end]. */
    @JvmStatic
    fun join(sb: StringBuilder, part: String, end: String): String = sb.append(part).append(end).toString()
}
