package unnamed

/** One entry of a list: its id and title. */
class ItemEntry(val id: Long, val title: String)
