package unnamed

/** An item shown with a check box. */
class CheckableItem(id: Long) : ItemRecord(id)
