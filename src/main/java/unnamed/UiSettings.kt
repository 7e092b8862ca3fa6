package unnamed

/** Display options of the app's views. */
object UiSettings {
    /** Enlarges the touch area of small buttons in the bottom sheets. */
    @JvmField
    var adjustButtons = false
}
