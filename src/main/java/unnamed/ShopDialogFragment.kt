/*
 * A dialog that lists the app's in-app products from the license check's store connection and
 * starts a purchase when one is tapped. onCreate reads an optional market URI and a close-button
 * flag from the arguments and throws without a store. Each onResume asks the store to query
 * products; its callback builds PurchaseInfo entries and passes them to TaggedAdapter.
 * showProducts keeps the list and renders the entries matching the current query, and onQueryText
 * re-filters it. Child 0 of the ViewFlipper is the product list and child 1 the error text set by
 * showError.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miberen.mallorca.R
import com.miberen.mapapp.InitializerFactory
import unnamed.BillingConnection

/**
 * IAB shop/subscription UI.
 *
 */
open class ShopDialogFragment(variant: Int) : DialogFragment() {

    /**
     * The framework recreates fragments through a no-argument constructor; this one passes variant
     * 0.
     */
    constructor() : this(0)

    /**
     * Set in onCreate from the license check; onCreate throws if it is still null.
     */
    private var store: BillingConnection? = null

    private lateinit var viewFlipper: ViewFlipper
    private lateinit var tvState: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvEmpty: TextView
    private var marketUri: Uri? = null

    private var showCloseButton = true

    private val hasTitle: Boolean = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also { args ->
            if (args.containsKey(PARAM_MARKET_URI)) {
                // If reading the URI fails, marketUri stays null and the open-store button is
                // hidden.
                try {
                    marketUri = args.getParcelable(PARAM_MARKET_URI)
                } catch (e: Exception) {
                    // marketUri stays unset
                }
            }
            if (args.containsKey(PARAM_INLINE_CLOSE_BT))
                // If the key is absent, the close button stays shown.
                showCloseButton = args.getBoolean(PARAM_INLINE_CLOSE_BT, true)
        }

        // Without an activity the store stays null, and the check below throws.
        activity?.also { activity ->
            InitializerFactory.getSpecifics(context).run {
                store = getLicenseCheck(activity.application)
            }
        }
        if (store == null) {
            throw IllegalStateException("No connection to store!")
        }
    }

    fun onProductSelected(product: PurchaseInfo) {
        val activity = requireActivity()

        // Starts the store's purchase flow for the product's id; a null store makes this a no-op.
        store?.purchase(activity, product.productId)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        if (hasTitle) {
            // The feature is requested on the fresh dialog, before any content is set, as
            // Window.requestFeature requires.
            dlg.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dlg
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle(R.string.shop)

        val view = inflater.inflate(R.layout.shop_list, container, false)

        val btClose: ImageButton = view.findViewById(R.id.bt_close)!!
        if (showCloseButton) btClose.setOnClickListener { dismiss() }
        else btClose.visibility = View.GONE

        viewFlipper = view.findViewById(R.id.viewflipper)!!
        tvState = view.findViewById(R.id.tv_state)!!
        val btOpenStore: Button = view.findViewById(R.id.bt_open_store)!!
        // The store link is shown only when a market URI was passed in.
        if (marketUri != null) {
            btOpenStore.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = marketUri
                })
            }
        } else {
            btOpenStore.visibility = View.GONE
        }

        val btRetry: Button = view.findViewById(R.id.bt_retry)!!
        // Retry runs the same query as onResume.
        btRetry.setOnClickListener { populateRecyclerView(inflater) }

        recyclerView = view.findViewById<RecyclerView>(android.R.id.list)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
        tvEmpty = view.findViewById(R.id.empty)!!

        if (store == null) {
            showError(getString(R.string.iab_not_avail))
        }

        return view
    }

    final override fun onResume() {
        super.onResume()

        val layoutInflater = requireActivity().layoutInflater
        try {
            // Products are queried on every resume, so returning to the dialog refreshes prices
            // and purchase states; an exception while starting the query switches to the error
            // page.
            populateRecyclerView(layoutInflater)
        } catch (e: Exception) {
            showError("Can not query products. Please try again later")
        }
    }

    private fun populateRecyclerView(inflater: LayoutInflater) {
        // When the query completes, the flipper returns to the list page and the entries are
        // rebuilt.
        store?.queryProducts { viewFlipper.displayedChild = 0; listProducts() }
    }

    /** The app's products, with the store's details and purchases where it has them (none without a store). */
    private fun listProducts() {
        val s = store ?: return
        // There is one entry per configured product id. Details and purchase are null where the
        // store has none; an id missing from s.products shows only its id and no price.
        val list = s.productIds.map { id ->
            PurchaseInfo(id, s.products.firstOrNull { it.productId == id }, s.purchases.firstOrNull { id in it.products })
        }
        TaggedAdapter(this, 0).showOnUiThread(ArrayList(list))
    }

    /**
     * The last full list, kept so onQueryText can re-filter without querying the store again.
     */
    private var products: List<PurchaseInfo> = emptyList()
    /**
     * Case-insensitive text matched against product id and name in showProducts.
     */
    private var query = ""

    /** Shows the products matching the query (TaggedRunnable 6); an empty list shows the empty text. */
    fun showProducts(list: List<*>) {
        // Elements that aren't PurchaseInfo are dropped.
        products = list.filterIsInstance<PurchaseInfo>()
        // For example, the query "pro" matches the id "pro_upgrade" or the name "Pro Maps",
        // ignoring case.
        val shown = products.filter { it.productId.contains(query, true) || it.productDetails?.name?.contains(query, true) == true }
        tvEmpty.setText(R.string.no_products)
        tvEmpty.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        // Each call installs a new adapter built on this filtered snapshot rather than updating
        // the old one.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = shown.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val p = shown[position]
                val price = p.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                (holder.itemView as TextView).text = (p.productDetails?.name ?: p.productId) +
                    (if (p.purchase != null) " (" + getString(R.string.purchased) + ")" else if (price != null) " $price" else "")
                // Tapping an entry starts a purchase for it whether or not it is already
                // purchased.
                holder.itemView.setOnClickListener { onProductSelected(p) }
            }
        }
        viewFlipper.displayedChild = 0
    }

    /** Filters the shown products by id or name. */
    fun onQueryText(query: String) {
        this.query = query
        showProducts(products)
    }

    fun showError(error: String) {
        activity?.also { a ->
            if (a.isFinishing || a.isDestroyed) return@also
            a.runOnUiThread {
                viewFlipper.displayedChild = 1
                tvState.text = error
            }
        }
    }

    companion object {

        /**
         * Argument keys read in onCreate.
         */
        const val PARAM_MARKET_URI = "market_uri"
        const val PARAM_INLINE_CLOSE_BT = "inlineCloseBt"
    }
}
