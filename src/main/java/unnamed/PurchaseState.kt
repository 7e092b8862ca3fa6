package unnamed

/** One product row of the premium shop. */
class PurchaseState(
    val title: String,
    val subtitle: String,
    val description: String,
    val note: String,
    val product: PurchaseInfo?
)
