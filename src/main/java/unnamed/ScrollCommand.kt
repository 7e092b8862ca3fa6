package unnamed

/** A scroll by [offset] (x high, y low 32 bits as float bits), [reversed] for the other direction. */
class ScrollCommand(val offset: Long, val reversed: Boolean)
