package unnamed

/** A list screen that shows one entry. */
interface ListController {
    fun showEntry(entry: ItemEntry)
}
