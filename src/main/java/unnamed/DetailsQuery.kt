package unnamed

/** Loads [Details] off the main thread; null when there are none. */
fun interface DetailsQuery {
    fun load(args: DetailsArgs): Details?
}
