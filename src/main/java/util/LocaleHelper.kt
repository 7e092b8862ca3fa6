package util

import android.app.Activity
import android.content.Context
import android.os.Build
import java.util.Locale

/** The app's own language setting ("cb_custom_locale"). */
object LocaleHelper {

    @JvmStatic
    fun isCustomLocaleEnabled(): Boolean = Build.VERSION.SDK_INT >= 17

    /** Language tag of the context's current locale. */
    @JvmStatic
    fun getLocale(context: Context): String = context.resources.configuration.locales[0].toLanguageTag()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setLocale(context: Context, languageTag: String) {
        val locale = Locale.forLanguageTag(languageTag)
        Locale.setDefault(locale)
        val res = context.resources
        val config = res.configuration
        config.setLocale(locale)
        res.updateConfiguration(config, res.displayMetrics)
    }

    /** The activity can still show dialogs or start the next screen. */
    @JvmStatic
    fun canStart(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
