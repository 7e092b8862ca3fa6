package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Licence check through Google Play billing. A feature is unlocked only by a purchased product
 * that carries its bit; without a store nothing is purchased.
 *
 * @param productFeatures product id to the feature bits it unlocks.
 */
open class BillingConnection(context: Context, private val productFeatures: Map<String, Int>) :
    PurchasesUpdatedListener {

    private val client: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The answer of the last connection attempt, null before any. */
    @Volatile
    var connection: BillingResult? = null
        private set

    @Volatile
    private var features = 0

    /** The ids of the app's products. */
    val productIds: Set<String> get() = productFeatures.keys

    /** The app's products as the store describes them, and the store's purchases; empty without a store. */
    var products: List<ProductDetails> = emptyList()
        private set
    var purchases: List<Purchase> = emptyList()
        private set

    /** Connects to the store, reads the purchases and reports the connection answer. */
    fun connect(callback: (BillingResult) -> Unit) {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                connection = result
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                    ) { _, purchases ->
                        updateFeatures(purchases)
                        callback(result)
                    }
                } else {
                    callback(result)
                }
            }

            override fun onBillingServiceDisconnected() {
                connection = null
            }
        })
    }

    /** True once the store has answered (without a store: unpaid). */
    fun isReady(context: Context): Boolean = connection != null

    /** Runs [block] connected to the store; without a store [failed] gets the store's answer. */
    private fun connected(failed: (BillingResult) -> Unit, block: () -> Unit) {
        if (client.isReady) block()
        else connect { if (it.responseCode == BillingClient.BillingResponseCode.OK) block() else failed(it) }
    }

    /** Reads the purchases again, then calls [callback] (also without a store). */
    fun queryPurchases(callback: () -> Unit) = connected({ callback() }) {
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { _, list ->
            updateFeatures(list)
            callback()
        }
    }

    /** Reads the store's details of the app's products, then calls [callback] with the store's answer. */
    fun queryProducts(callback: (BillingResult) -> Unit) = connected(callback) {
        client.queryProductDetailsAsync(productParams(productFeatures.keys)) { result, details ->
            products = details
            callback(result)
        }
    }

    /** Starts the store's purchase flow of [productId]; [failed] gets the store's answer when it can't. */
    fun purchase(activity: Activity, productId: String, failed: (BillingResult) -> Unit = {}) = connected(failed) {
        val details = products.firstOrNull { it.productId == productId }
        if (details == null) {
            failed(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build())
        } else {
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
            val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) failed(result)
        }
    }

    private fun productParams(ids: Collection<String>) = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
    }).build()

    fun hasFeature(context: Context, feature: Int): Boolean = features and feature == feature

    fun isFeatureEnabled(context: Context, feature: Int): Boolean = hasFeature(context, feature)

    /** Opens the store's purchase flow for the first product, or the market page without a store. */
    fun startPurchase(activity: Activity, marketUri: Uri) {
        if (!client.isReady) {
            activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, marketUri))
            return
        }
        client.queryProductDetailsAsync(productParams(listOf(productFeatures.keys.first()))) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details.isNotEmpty()) {
                val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details[0]).build()
                activity.runOnUiThread {
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
                }
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            updateFeatures(features, purchases)
        }
    }

    private fun updateFeatures(purchases: List<Purchase>) {
        this.purchases = purchases
        updateFeatures(0, purchases)
    }

    private fun updateFeatures(start: Int, purchases: List<Purchase>) {
        var bits = start
        for (p in purchases) {
            if (p.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            for (id in p.products) {
                bits = bits or (productFeatures[id] ?: 0)
            }
        }
        features = bits
    }
}
