package unnamed

/** Text of a system check: the shown [text] and an optional English [summary] for the report. */
class CheckLabel @JvmOverloads constructor(@JvmField val text: String, @JvmField val summary: String? = null)
