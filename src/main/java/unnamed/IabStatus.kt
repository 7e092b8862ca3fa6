package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/** In-app purchase state beside the licence check: whether the PRO purchase was restored ("iab.restored"). */
class IabStatus private constructor(private val context: Context) {

    fun isRestored(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("iab.restored", false)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): IabStatus = IabStatus(context.applicationContext)
    }
}
