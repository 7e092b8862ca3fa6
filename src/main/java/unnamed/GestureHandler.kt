package unnamed

/** Owner of a gesture detection. */
fun interface GestureHandler {
    fun onGesture(state: GestureState)
}
