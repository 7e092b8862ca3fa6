package unnamed

/** Reads pointer events into the state; a pointer going down counts as a tap. */
object GestureDetection {
    suspend fun detect(input: PointerInput, state: GestureState, callback: GestureCallback) {
        while (state.active) {
            val event = input.next() ?: break
            state.pointerId = event.first
            state.position = event.second
            callback.onTap(state)
        }
        state.active = false
    }
}
