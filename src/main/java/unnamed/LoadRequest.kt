package unnamed

/** A request for [RequestExecutor]: the data to load. */
class LoadRequest(val data: Any?)
