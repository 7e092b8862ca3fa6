package unnamed

/** Applies a new observed value to a [UiState]. */
fun interface UiUpdater {
    fun update(state: UiState, value: Any?)
}
