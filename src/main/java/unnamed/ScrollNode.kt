package unnamed

/** A scrollable node and what scrolls it. */
class ScrollNode(val controller: Controller) {
    fun interface Controller {
        fun scrollByOffset(offset: Long, animated: Boolean)
    }
}
