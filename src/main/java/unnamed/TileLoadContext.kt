package unnamed

/**
 * Collects the errors met while a layer loads, to be shown to the user.
 */
class TileLoadContext {
    var title: String? = null
    val errors: MutableList<String> = ArrayList()
}
