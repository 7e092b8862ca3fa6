package unnamed

/** Outcome of a map screen task: how many items it stored. */
class OperationResult(@JvmField val count: Any)
