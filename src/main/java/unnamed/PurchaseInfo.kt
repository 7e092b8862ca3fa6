package unnamed

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/** A product of the app: the store's details of it (null without a store) and its purchase, if owned. */
class PurchaseInfo(val productId: String, val productDetails: ProductDetails?, val purchase: Purchase?)
