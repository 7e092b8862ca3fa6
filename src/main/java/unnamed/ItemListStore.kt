package unnamed

/** The overlay of the map screen (id 28) that marks listed items. */
fun interface ItemListStore {
    fun setItems(items: List<*>)
}
