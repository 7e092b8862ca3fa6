package unnamed

/** Pointer events: each [next] answers the next event's pointer id and packed position, null at the end. */
fun interface PointerInput {
    suspend fun next(): Pair<Int, Long>?
}
