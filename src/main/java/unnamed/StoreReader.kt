package unnamed

/** Value source of a snapshot flow, kind 1: the store's value. */
class StoreReader(private val store: ObservedStore, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> store.read()
        else -> throw NoWhenBranchMatchedException()
    }
}
