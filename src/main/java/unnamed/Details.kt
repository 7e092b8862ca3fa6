package unnamed

/** Loaded details: a title and text. */
class Details(@JvmField val title: String?, @JvmField val text: String?)
