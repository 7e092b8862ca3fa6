package unnamed

/** Values a map file suggests for the add screen: its start zoom, or -1 when it names none. */
class InitValues(val minZoom: Int)
