package unnamed

/** Details of a tapped map item: a title and its lines of text. */
class ItemDetails(@JvmField val title: String?, @JvmField val lines: List<String>)
