/*
 * Opens the store URI from the initializer with a view intent. NEW_TASK lets a context that is not
 * an activity start it, and a device with no handler only logs the failure.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.miberen.mapapp.InitializerFactory

/** Opens the app's store page, where it can be rated. */
object RatingLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, InitializerFactory.get(context).getMarketUri())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogTags.log(e)
        }
    }
}
