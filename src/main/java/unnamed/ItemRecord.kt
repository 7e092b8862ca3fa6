package unnamed

/** A stored item with its row id and check state. */
open class ItemRecord(val id: Long) {
    var checked = false
}
