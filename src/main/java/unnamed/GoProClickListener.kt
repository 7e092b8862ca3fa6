/*
 * Click handler of the pro dialog's button. It builds a ShopDialogFragment with the market Uri
 * from InitializerFactory as its argument, shows it under the tag "shop", then dismisses the pro
 * dialog.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.miberen.mapapp.InitializerFactory

/**
 * "Go pro" button of [ProVersionDialog]: opens the shop, which offers the store page too.
 */
class GoProClickListener(
    private val dialog: DialogFragment,
    private val activity: FragmentActivity,
    private val args: Bundle?
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        val shop = ShopDialogFragment()
        shop.arguments = Bundle().apply {
            putParcelable(ShopDialogFragment.PARAM_MARKET_URI, InitializerFactory.get(activity).getMarketUri())
        }
        DialogShowHelper.show(activity, shop, "shop")
        // Allowing state loss keeps the dismiss from throwing when the activity state is already
        // saved.
        dialog.dismissAllowingStateLoss()
    }
}
