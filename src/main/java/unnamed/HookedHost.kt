package unnamed

import java.util.concurrent.Callable

/** Runs [before] and [after] around an action. */
class HookedHost(@JvmField val before: Callable<*>?, @JvmField val after: Callable<*>?)
