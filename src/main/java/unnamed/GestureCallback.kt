package unnamed

/** Tells the handler of each state change and the listener of each tap. */
class GestureCallback(private val handler: GestureHandler, private val listener: GestureListener) {
    fun onTap(state: GestureState) {
        handler.onGesture(state)
        listener.onTap(state.position)
    }
}
