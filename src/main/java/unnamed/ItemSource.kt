package unnamed

/** Loads the items shown around the item [id] (-1: none selected). */
fun interface ItemSource {
    fun loadItems(id: Long): List<Any?>

    /** The items when none is selected (AsyncJob 1). */
    fun getItems(): ArrayList<Any?> = ArrayList(loadItems(-1L))
}
