package unnamed

import android.app.Application
import android.content.Context
import com.miberen.mapapp.InitializerFactory

/**
 * The licence check of the app's specifics: true when the pro version (feature 256) is bought.
 */
object LicenseUtils {
    @JvmStatic
    fun checkLicense(context: Context, application: Application, appContext: Context): Boolean =
        InitializerFactory.get(appContext).getLicenseCheck(application)?.hasFeature(context, 256) == true
}
