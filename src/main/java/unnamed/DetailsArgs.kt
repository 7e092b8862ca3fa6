package unnamed

/** What a [DetailsQuery] looks up: an item id. */
class DetailsArgs(@JvmField val id: Long)
