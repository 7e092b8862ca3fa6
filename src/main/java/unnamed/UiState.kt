package unnamed

/** The last value shown. */
class UiState {
    @JvmField
    var value: Any? = null
}
