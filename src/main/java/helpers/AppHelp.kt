/*
 * Starts the help screen from the given context through an explicit intent.
 */
package helpers

import android.content.Context
import android.content.Intent
import com.miberen.mapapp.HelpActivity

object AppHelp {

    /** Opens the help screen. */
    @JvmStatic
    fun openHelp(context: Context) {
        context.startActivity(Intent(context, HelpActivity::class.java))
    }
}
