package base

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import util.LocaleHelper

/**
 * Host of one preference fragment, shown under the tag "pref_frag" in the whole window; the
 * action bar's home button leads back.
 */
open class PreferenceActivityBase(private val fragment: Fragment) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "pref_frag").commit()
        }
    }

    /** Applies the language setting "cb_custom_locale" ("default": the system's) and redraws the screen. */
    fun refreshLocale() {
        val tag = PreferenceManager.getDefaultSharedPreferences(this).getString("cb_custom_locale", "default")
        val locale = if (tag == null || tag == "default") Resources.getSystem().configuration.locales[0].toLanguageTag() else tag
        LocaleHelper.setLocale(baseContext, locale)
        recreate()
    }
}
