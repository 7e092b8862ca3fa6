package unnamed

/** One wheel-scroll step: x and y packed as in a Compose Offset, and when it came. */
class ScrollDelta(val offset: Long, val timeMillis: Long)
