package unnamed

/** The checked and unchecked items, and those added or removed since the last save. */
object SelectionState {
    val checkedItems = HashSet<ItemRecord>()
    val uncheckedItems = HashSet<ItemRecord>()
    val addedItems = HashSet<ItemRecord>()
    val removedItems = HashSet<ItemRecord>()
}
