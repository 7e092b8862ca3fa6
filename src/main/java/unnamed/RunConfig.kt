package unnamed

/** Options of a [ScopeRunner] run. */
class RunConfig(@JvmField val tag: String?)
