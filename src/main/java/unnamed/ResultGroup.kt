package unnamed

/** Search hits of one kind. */
class ResultGroup(@JvmField val items: List<*>)
