package unnamed

/** How a list reacts to taps on its rows. */
enum class SelectionMode {
    None,
    SingleClickSelect
}
