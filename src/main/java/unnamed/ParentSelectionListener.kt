package unnamed

/**
 * A parent fragment that hears when a child tab changed its selection.
 */
interface ParentSelectionListener {
    fun refreshSelection()
}
