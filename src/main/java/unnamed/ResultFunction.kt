package unnamed

/** A callback with one result (Kotlin's Function1). */
typealias ResultFunction<T> = (T) -> Unit
