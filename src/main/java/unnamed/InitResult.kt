package unnamed

/**
 * Outcome of setting a layer up from its config: a status text and warnings for the user.
 */
class InitResult {
    var status: String? = null
    val warnings: MutableList<String> = ArrayList()
}
