package unnamed

/** Keeps every [step]-th sample of a series. */
class SampleFilter(val step: Int) {
    fun <T> apply(samples: List<T>): List<T> = samples.filterIndexed { i, _ -> i % step == 0 }
}
