package unnamed

/**
 * A text about a layer shown to the user.
 */
class DisplayInfo(val text: String)
