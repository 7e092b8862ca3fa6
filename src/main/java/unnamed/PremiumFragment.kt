/*
 * Shows purchasable products in Compose inside a fragment and lets the user buy those not yet
 * owned. onCreate gives the view model the license check from the app specifics and an optional
 * market Uri from the arguments. onCreateView hosts the content, and onResume calls queryPurchases
 * on the view model's sp, calling onPurchasesChanged from its callback. ProductList lays out one
 * PurchaseDetails card per PurchaseState: title, offer line or subtitle, description, then the
 * purchase date or a buy button.
 */
package unnamed

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.android.billingclient.api.BillingClient
import com.miberen.mallorca.R
import com.miberen.mapapp.CM
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory.getSpecifics

/**
 * Lists the purchasable products and shows their purchase state.
 */
class PremiumFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes and holds what
     * onCreate stores.
     */
    val viewModel: BillingViewModel by viewModels()

    /**
     * Set in onCreate; PurchaseDetails reads it, which works because the view and its composition
     * are created only after onCreate.
     */
    lateinit var dateUtils: DateFormats

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        dateUtils = DateFormats(activity)

        val marketUri = arguments?.let { bundle ->
            if (bundle.containsKey("market_uri")) {
                // Any exception from reading the parcelable yields null, so a bad value leaves
                // marketUri unset rather than stopping creation.
                try {
                    bundle.getParcelable<Parcelable>("market_uri")
                } catch (e: Exception) {
                    null
                }
            } else null
        }

        val specifics: FreemiumMapAppSpecifics5 = getSpecifics(context)
        // Set in onCreate, before any view exists, so the view model holds these values before the
        // content first composes.
        viewModel.sp = specifics.getLicenseCheck(activity.application)
        viewModel.marketUri = marketUri as Uri?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View {
        val composeView = ComposeView(requireContext())
        // Ties disposal of the composition to the fragment's view lifecycle rather than the
        // fragment's own, so it ends when the view is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            PremiumContent(this)
        }

        return composeView
    }

    override fun onResume() {
        super.onResume()
        val vm = viewModel
        // Runs on every resume, not once; when sp is null nothing is queried and the view model is
        // not notified.
        vm.sp?.queryPurchases { vm.onPurchasesChanged() }
    }

    @Composable
    fun ProductList(list: List<PurchaseState>) {
        Column(modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant)) {
            LazyColumn(
                modifier = Modifier
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are keyed by position, one PurchaseDetails per list entry in list order.
                items(list) { item ->
                    PurchaseDetails(item)
                }
            }
        }
    }

    @Composable
    fun PurchaseDetails(state: PurchaseState) {
        // Read during composition; requireContext throws if the fragment is no longer attached.
        val context = requireContext()
        Column(modifier = Modifier.padding(16.dp)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.title, style = MaterialTheme.typography.headlineMedium)

                // Only subscription products can get an offer line, and only from their first
                // subscription offer; phases priced at zero micros are dropped, so free trials
                // never count as the cheaper phase.
                val offer = state.product?.productDetails
                    ?.takeIf { it.productType == BillingClient.ProductType.SUBS }?.let { pd ->
                        pd.subscriptionOfferDetails?.firstOrNull()?.let { offerDetails ->
                            val list = offerDetails.pricingPhases.pricingPhaseList.filter { ph -> ph.priceAmountMicros > 0L }
                            // Needs two or more paid phases with the first cheaper than the last;
                            // every other case yields null and the subtitle is shown instead.
                            if (list.size > 1) {
                                val first = list.first()
                                val last = list.last()
                                if (first != last) {
                                    if (first.priceAmountMicros < last.priceAmountMicros) {
                                        // Percent saved, rounded: first 2,990,000 and last
                                        // 5,990,000 micros give a ratio of 0.4992, so 100 minus
                                        // 49.92 is 50.08, and rint yields 50.
                                        val disc =
                                            Math.rint(100.0 - (first.priceAmountMicros.toDouble() / last.priceAmountMicros.toDouble()) * 100.0)
                                                .toInt()
                                        // apply returns the builder itself, so offer is this
                                        // SpannableStringBuilder; oldLen is 0 here, so the bold
                                        // span covers the whole appended text.
                                        SpannableStringBuilder().apply {
                                            val oldLen = length
                                            val span = StyleSpan(Typeface.BOLD)
                                            append(
                                                context.getString(
                                                    R.string.special_offer_percent_off_0_1,
                                                    disc.toString(),
                                                    CM.getString("subsprd_for_" + first.billingPeriod)
                                                )
                                            )
                                            setSpan(span, oldLen, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                        }
                                    } else null
                                } else null
                            } else null
                        }
                    }

                // Row returns Unit, so let never yields null and the subtitle branch runs only
                // when offer is null.
                offer?.let {
                    Row {
                        Icon(
                            painter = painterResource(R.drawable.ic_celebration_24dp),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            toAnnotatedString(it),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            painter = painterResource(R.drawable.ic_celebration_24dp),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                } ?: run {
                    Text(state.subtitle, style = MaterialTheme.typography.titleSmall)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.description, style = MaterialTheme.typography.bodyMedium)
            }

            Spacer(modifier = Modifier.height(24.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An owned product shows a status line and check icon instead of a buy button.
                state.product?.purchase?.let { purchase ->
                    val purchaseTime = purchase.purchaseTime
                    // A negative purchase time shows the generic already-owned text instead of a
                    // date.
                    val text = if (purchaseTime >= 0L) context.getString(
                        R.string.purchased_on_0, dateUtils.getDateTime(
                            purchase.purchaseTime
                        )
                    )
                    else context.getString(R.string.item_already_owned)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text, style = MaterialTheme.typography.labelSmall)
                        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
                        Icon(
                            painter = painterResource(R.drawable.ic_check_circle_green_24dp),
                            contentDescription = "Purchased",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                } ?: run {
                    // requireActivity is called at click time, not when the button composes, and
                    // the purchase gets the whole PurchaseState.
                    Button(
                        onClick = { viewModel.purchase(requireActivity(), state) },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary,
                            disabledContainerColor = Color.Gray,
                            disabledContentColor = Color.Gray
                        )
                    ) {
                        Text(state.title)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The note appears only under the buy button, so owned products never show it.
                    Text(state.note, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }

    @Composable
    fun SectionTitle(s: String) {
        // Full-width banner with 8dp outer padding, drawn in the theme's error-container colours.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer
        ) {
            Text(s)
        }
    }
}
