package unnamed

import android.content.Context

/** Told when the render theme of a layer being added changes; [suffix] names the theme. */
interface ThemeChangeListener {
    fun onThemeChanged(context: Context, suffix: String?)
}
