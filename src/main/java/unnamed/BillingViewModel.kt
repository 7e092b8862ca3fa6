package unnamed

import android.app.Activity
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.miberen.mallorca.R
import com.miberen.mapapp.CM

/** State of the premium shop: the app's products with the store's details and purchases. */
class BillingViewModel : ViewModel() {

    var sp: BillingConnection? = null

    var marketUri: Uri? = null

    val states = mutableStateOf(emptyList<PurchaseState>())

    /** The last failure, shown above the list. */
    val message = mutableStateOf<String?>(null)

    /** Reads the products again; the app's products are listed with what the store tells of them. */
    fun onPurchasesChanged() {
        val sp = sp ?: return
        sp.queryProducts {
            states.value = sp.productIds.map { id ->
                val details = sp.products.firstOrNull { it.productId == id }
                val purchase = sp.purchases.firstOrNull { id in it.products }
                PurchaseState(
                    details?.name ?: CM.getString(id),
                    details?.title ?: "",
                    details?.description ?: "",
                    details?.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                    PurchaseInfo(id, details, purchase)
                )
            }
        }
    }

    /** Starts the purchase; when the store can't sell, the shop says that billing is not available. */
    fun purchase(activity: Activity, state: PurchaseState) {
        val id = state.product?.productId ?: return
        sp?.purchase(activity, id) { message.value = activity.getString(R.string.iab_not_avail) }
    }
}
