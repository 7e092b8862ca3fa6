package unnamed

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.miberen.mapapp.InitializerFactory

/**
 * "Go pro" button of [ProVersionDialog]: starts the purchase of the pro version through the
 * app's licence check (the store page when no store is connected).
 */
class GoProClickListener(
    private val dialog: DialogFragment,
    private val activity: FragmentActivity,
    private val args: Bundle?
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        val specifics = InitializerFactory.get(activity)
        val licenseCheck = specifics.getLicenseCheck(activity.application)
        if (licenseCheck is BillingConnection) {
            licenseCheck.startPurchase(activity, specifics.getMarketUri())
        }
        dialog.dismissAllowingStateLoss()
    }
}
