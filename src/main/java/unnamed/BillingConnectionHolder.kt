package unnamed

import android.app.Application

/** The app's one [BillingConnection]. */
object BillingConnectionHolder {

    /** The pro version unlocks every paid feature (256, 32768, 65536). */
    const val PRODUCT_PRO = "pro_version"

    private var instance: BillingConnection? = null

    @JvmStatic
    @Synchronized
    fun getInstance(application: Application): BillingConnection =
        instance ?: BillingConnection(application, mapOf(PRODUCT_PRO to (256 or 32768 or 65536)))
            .also { instance = it }
}
